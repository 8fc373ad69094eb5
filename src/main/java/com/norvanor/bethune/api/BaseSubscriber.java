package com.norvanor.bethune.api;

import com.norvanor.bethune.common.constant.HttpStatus;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.PageModel;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.exception.ServerException;
import com.norvanor.bethune.ui.base.BaseCommonHandler;

import rx.Subscriber;

/**
 * Unwraps the server's DataModel envelope. A successful answer goes to onSuccess; an error answer
 * becomes an exception (NotLoginException for NOT_LOGIN, else ServerException with errorMsg) and
 * goes to onError like a network failure. onError hands the error to the host screen, if any, to
 * show. onFinally runs last in both cases, with null after success.
 */
public abstract class BaseSubscriber<T> extends Subscriber<DataModel<T>> {

    private BaseCommonHandler handler;

    private boolean pageable;

    /**
     * Set on an error answer or in onError, so the onCompleted that may still follow does not call
     * onFinally a second time.
     */
    private boolean failed;

    public BaseSubscriber() {
    }

    public BaseSubscriber(BaseCommonHandler handler) {
        this.handler = handler;
    }

    /**
     * A pageable subscriber is given the answer's page through onSuccess(T, PageModel).
     */
    public BaseSubscriber(boolean pageable) {
        this.pageable = pageable;
    }

    @Override
    public void onNext(DataModel<T> model) {
        int status = model.getStatus();
        // As in the old client: 101 to 299 is success, and so is a status of 2 or less (a locally
        // built model leaves it 0).
        if (status >= 300 || (status > 2 && status <= 100)) {
            failed = true;
            if (status == HttpStatus.NOT_LOGIN.getCode()) {
                onError(new NotLoginException(model.getErrorMsg()));
            } else {
                onError(new ServerException(status, model.getErrorMsg()));
            }
            return;
        }
        if (pageable) {
            onSuccess(model.getData(), model.getPage());
        } else {
            onSuccess(model.getData());
        }
    }

    @Override
    public void onCompleted() {
        if (!failed) {
            onFinally(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        failed = true;
        if (handler != null) {
            handler.handleError(e);
        }
        onFinally(e);
    }

    public void onSuccess(T data) {
    }

    public void onSuccess(T data, PageModel page) {
    }

    /**
     * error is null after success.
     */
    public void onFinally(Throwable error) {
    }
}
