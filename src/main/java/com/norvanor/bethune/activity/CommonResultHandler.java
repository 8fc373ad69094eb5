package com.norvanor.bethune.activity;

/**
 * What a screen does with the end of a remote call: show the error, take down the progress.
 */
public interface CommonResultHandler {

    void handleError(Exception e);

    void dismissProgress();
}
