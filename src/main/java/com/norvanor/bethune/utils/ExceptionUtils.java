/*
 * Turns a throwable into a Chinese message for the user by testing its type in a fixed order:
 * server errors, then network, HTTP and parse failures, then any other IOException, and finally
 * the throwable's own message.
 */
package com.norvanor.bethune.utils;

import com.google.gson.JsonParseException;
import com.norvanor.bethune.exception.ServerException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.HttpException;

/**
 * 将异常转换为可以展示给用户的提示
 */
public class ExceptionUtils {

    /**
     * The server's own errors (ServerException and the app's other exceptions) show their
     * message; network, HTTP and parse failures get a fixed text.
     */
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "未知错误";
        }
        if (throwable instanceof ServerException) {
            return StringUtils.isEmpty(throwable.getMessage()) ? "服务器错误" : throwable.getMessage();
        }
        // The timeout, unknown-host and connect checks must stay ahead of the IOException check
        // below, because all three are IOException subclasses and would otherwise get the generic
        // network text.
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof HttpException) {
            // An HTTP 404, for example, gives "服务器错误(404)".
            return "服务器错误(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof JsonParseException || throwable instanceof com.alibaba.fastjson.JSONException) {
            return "数据解析错误";
        }
        if (throwable instanceof IOException) {
            return "网络错误，请稍后重试";
        }
        return StringUtils.isEmpty(throwable.getMessage()) ? "未知错误" : throwable.getMessage();
    }
}
