/*
 * Base LoaderCallbacks for server responses. onLoadFinished passes the Response to filter, which
 * turns a missing response or an error code into an exception. A subclass then gets either
 * onException or onSuccess with the response data, followed by onFinally in both cases.
 */
package com.norvanor.bethune.net;

import android.app.LoaderManager;
import android.content.Loader;

import com.norvanor.bethune.exception.BadRequestException;
import com.norvanor.bethune.exception.NoPermissionException;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.exception.ServerException;
import com.norvanor.bethune.exception.UsernamePasswordWrongException;
import com.norvanor.bethune.common.constant.HttpStatus;
import com.norvanor.bethune.net.rpc.Response;

import org.apache.http.client.HttpResponseException;

public abstract class AHttpLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<Response<T>> {

    @Override
    public void onLoadFinished(Loader<Response<T>> responseLoader, Response<T> objectResponse) {
        try{
            // If filter throws, onSuccess is skipped. An exception thrown from onSuccess itself is
            // not caught here, and then onFinally does not run.
            filter(objectResponse);
        }catch (Exception e){
            onException(e);
            onFinally();
            return;
        }
        onSuccess(objectResponse.getData());
        onFinally();
    }

    /**
     * Returns quietly when there is no error object. The remaining cases are traced below.
     */
    protected void filter(Response<T> objectResponse) throws Exception {
        if (objectResponse == null) {
            // A null response is reported as a ServerException with code 520.
            throw new ServerException(520, "服务器错误，没有返回数据");
        }
        if (objectResponse.getError() != null) {
            String errorMsg = objectResponse.getError().getMsg();
            int errorCode = objectResponse.getError().getCode();
            HttpStatus httpStatus = HttpStatus.fromCode(errorCode);
            // A code that HttpStatus cannot map gives a plain RuntimeException carrying the server
            // message.
            if (httpStatus == null) {
                throw new RuntimeException(objectResponse.getError().getMsg());
            }
            switch (httpStatus) {
                // These statuses fall through, so the data is still delivered even though an error
                // object is present.
                case OK:
                case FIRST_LOGIN:
                case NONE:
                    break;
                case NOT_LOGIN:// 未登录
                    throw new NotLoginException(errorMsg);
                case USERNAME_PWD_WRONG:
                    throw new UsernamePasswordWrongException(errorMsg);
                case NO_PERMISSION:
                    throw new NoPermissionException(errorMsg);
                case BAD_REQUEST:
                    throw new BadRequestException(objectResponse.getError().getMsg());
                case SERVER_ERROR:
                    throw new ServerException(errorCode, errorMsg);
                default:
                    // A mapped code from 200 through 500 gives a RuntimeException with a fixed
                    // message. Any other mapped code keeps its number in an HttpResponseException.
                    if (errorCode >= 200 && errorCode <= 500) {
                        throw new RuntimeException("数据错误,请反馈");
                    } else {
                        throw new HttpResponseException(errorCode, errorMsg);
                    }
            }
        }
        return;
    }

    public abstract void onException(Exception e);

    public abstract void onSuccess(T t);

    public abstract void onFinally();
}
