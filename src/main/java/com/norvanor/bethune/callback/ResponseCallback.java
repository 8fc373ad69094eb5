package com.norvanor.bethune.callback;

/**
 * Listener of one remote call: onPreExecute before it starts, then onSuccess with the result or
 * onException, and onFinally in either case.
 */
public interface ResponseCallback<T> {

    void onPreExecute();

    void onSuccess(T t);

    void onException(Exception e);

    void onFinally();
}
