/*
 * Subscriber for the VIP package request that passes the loaded list straight to
 * RsPaymentActivity.showPackages. On failure it runs the base error handling first and then shows,
 * on that activity, a toast with the message ExceptionUtils derives from the error.
 */
package com.norvanor.bethune.ui.payment;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.utils.ExceptionUtils;
import com.norvanor.bethune.utils.UIUtils;

import java.util.List;

/**
 * Hands the loaded VIP packages to RsPaymentActivity, which adds one radio button per package.
 */
class PackagesCallback extends BaseSubscriber<List<VIPPackage>> {

    private final RsPaymentActivity activity;

    PackagesCallback(RsPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<VIPPackage> packages) {
        activity.showPackages(packages);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        UIUtils.showToast(activity, ExceptionUtils.getErrorMessage(e));
    }
}
