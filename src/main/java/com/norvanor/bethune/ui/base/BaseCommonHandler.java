package com.norvanor.bethune.ui.base;

/**
 * Something that can show a request's error to the user.
 */
public interface BaseCommonHandler {

    void handleError(Throwable throwable);
}
