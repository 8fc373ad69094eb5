package com.norvanor.bethune.ui.payment;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.utils.ExceptionUtils;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Takes the charge the server made for RsPaymentActivity's order and opens the payment entry
 * activity with it under request code 100, which RsPaymentActivity.onActivityResult reads. The
 * progress shown by submitOrder ends after success or failure.
 */
class OrderCallback extends BaseSubscriber<Object> {

    private final RsPaymentActivity activity;

    OrderCallback(RsPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object charge) {
        String chargeJson = JSON.toJSONString(charge);
        String packageName = activity.getPackageName();
        // 微信支付入口Activity的包名及类名
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        UIUtils.showToast(activity, ExceptionUtils.getErrorMessage(e));
    }

    @Override
    public void onFinally(Throwable error) {
        super.onFinally(error);
        activity.hideProgress();
    }
}
