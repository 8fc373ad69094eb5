package com.norvanor.bethune.activity;

import com.norvanor.bethune.callback.ResponseCallback;

/**
 * A request of a screen of this package: progress while it runs, errors shown as the screen shows
 * them; what the answer does is the subclass's.
 */
abstract class HeadActivityCallback<T, A extends BaseHeadActivity> implements ResponseCallback<T> {
    protected final A activity;

    HeadActivityCallback(A activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onException(Exception e) {
        activity.handleError(e);
    }

    @Override
    public void onFinally() {
        activity.dismissProgress();
    }
}
