/*
 * Binds the activity's package radio group and its two payment-channel views from the inflated
 * layout, after the base class binds its own fields. reset clears the same three fields. Each
 * lookup is required, so a layout lacking one of these ids fails binding, and the quoted field
 * name labels that failure.
 */
package com.norvanor.bethune.ui.payment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ChooseVipPackageActivity$$ViewInjector<T extends ChooseVipPackageActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rg_payment_package, "field 'rgVIPPackages'");
        target.rgVIPPackages = finder.castView(view, R.id.rg_payment_package, "field 'rgVIPPackages'");
        view = finder.findRequiredView(source, R.id.ll_pay_by_alipay, "field 'llPayByAlipay'");
        target.llPayByAlipay = view;
        view = finder.findRequiredView(source, R.id.ll_pay_by_wechat, "field 'llPayByWechat'");
        target.llPayByWechat = view;
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.rgVIPPackages = null;
        target.llPayByAlipay = null;
        target.llPayByWechat = null;
    }
}
