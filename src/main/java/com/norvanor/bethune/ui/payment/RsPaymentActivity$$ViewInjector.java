/*
 * Binds RsPaymentActivity's package group and its two payment-channel views by id from the given
 * source, failing if any of them is absent; reset sets all three back to null.
 */
package com.norvanor.bethune.ui.payment;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class RsPaymentActivity$$ViewInjector<T extends com.norvanor.bethune.ui.payment.RsPaymentActivity>
        implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the RadioGroup field type, while the two channel
    // views stay plain View.
    target.rgVIPPackages = finder.castView(finder.findRequiredView(source, R.id.rg_vip_packages, "field 'rgVIPPackages'"), R.id.rg_vip_packages, "field 'rgVIPPackages'");
    target.llPayByAlipay = finder.findRequiredView(source, R.id.ll_pay_by_alipay, "field 'llPayByAlipay'");
    target.llPayByWechat = finder.findRequiredView(source, R.id.ll_pay_by_wechat, "field 'llPayByWechat'");
  }

  @Override public void reset(T target) {
    target.rgVIPPackages = null;
    target.llPayByAlipay = null;
    target.llPayByWechat = null;
  }
}
