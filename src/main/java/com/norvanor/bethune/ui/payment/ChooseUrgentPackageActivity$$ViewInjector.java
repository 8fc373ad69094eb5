/*
 * Binds the package RadioGroup, the two payment rows and the MultiStateView of
 * ChooseUrgentPackageActivity to its fields after the base injector, and nulls them on reset.
 */
package com.norvanor.bethune.ui.payment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;

public class ChooseUrgentPackageActivity$$ViewInjector<T extends ChooseUrgentPackageActivity>
    extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each view is required; a missing id fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.rg_payment_package, "field 'rgVIPPackages'");
    target.rgVIPPackages = (RadioGroup) finder.castView(view, R.id.rg_payment_package, "field 'rgVIPPackages'");
    view = finder.findRequiredView(source, R.id.ll_pay_by_alipay, "field 'llPayByAlipay'");
    // The payment rows are stored as plain Views, so no cast is needed.
    target.llPayByAlipay = view;
    view = finder.findRequiredView(source, R.id.ll_pay_by_wechat, "field 'llPayByWechat'");
    target.llPayByWechat = view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Clearing these drops the activity's view references once reset runs.
    target.rgVIPPackages = null;
    target.llPayByAlipay = null;
    target.llPayByWechat = null;
    target.multiStateView = null;
  }
}
