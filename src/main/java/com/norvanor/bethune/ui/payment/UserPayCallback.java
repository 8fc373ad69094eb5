package com.norvanor.bethune.ui.payment;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.UserPay;

/**
 * Hands the loaded pay info to UserPayFragment and ends the progress shown by loadUserPayInfo,
 * after success or failure.
 */
class UserPayCallback extends BaseSubscriber<UserPay> {

    private final UserPayFragment fragment;

    UserPayCallback(UserPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserPay userPay) {
        fragment.updateVipView(userPay);
    }

    @Override
    public void onFinally(Throwable error) {
        super.onFinally(error);
        fragment.hideProgress();
    }
}
