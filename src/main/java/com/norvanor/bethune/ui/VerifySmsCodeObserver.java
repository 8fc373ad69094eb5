package com.norvanor.bethune.ui;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.utils.UIUtils;

/**
 * An answer to a request of the code screen: an error is shown as a toast, and the progress ends
 * either way; what the answer does is the subclass's.
 */
abstract class VerifySmsCodeObserver<T> extends BaseSubscriber<T> {
    protected final VerifySmsCodeActivity activity;

    VerifySmsCodeObserver(VerifySmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        UIUtils.showToast(activity, e.getMessage());
        super.onError(e);
    }

    @Override
    public void onFinally(Throwable error) {
        activity.hideProgress();
    }
}
