/*
 * Binds the urgent-payment screen's two payment-channel views, the service-time and price text
 * views, and the multi-state container, after the base class binds its own fields. The channel
 * views are stored as plain View, while the other three are cast to their field types. Each lookup
 * is required, so a missing id fails binding, and reset clears the same five fields.
 */
package com.norvanor.bethune.ui.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;

public class UrgentPayActivity$$ViewInjector<T extends UrgentPayActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.ll_pay_by_alipay, "field 'llPayByAlipay'");
        target.llPayByAlipay = view;
        view = finder.findRequiredView(source, R.id.ll_pay_by_wechat, "field 'llPayByWechat'");
        target.llPayByWechat = view;
        view = finder.findRequiredView(source, R.id.urgent_time, "field 'urgentTime'");
        // castView checks the found view against the field's type, using the quoted field name to
        // label a mismatch.
        target.urgentTime = finder.castView(view, R.id.urgent_time, "field 'urgentTime'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.llPayByAlipay = null;
        target.llPayByWechat = null;
        target.urgentTime = null;
        target.price = null;
        target.multiStateView = null;
    }
}
