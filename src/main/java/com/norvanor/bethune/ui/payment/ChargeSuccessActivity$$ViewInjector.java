/*
 * Binds the two TextViews of ChargeSuccessActivity to its fields after the base injector runs, and
 * clears them again on reset.
 */
package com.norvanor.bethune.ui.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ChargeSuccessActivity$$ViewInjector<T extends ChargeSuccessActivity>
    extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails on a missing id and uses the quoted field text in its message;
    // castView then checks the type.
    view = finder.findRequiredView(source, R.id.tv_charge_success, "field 'tvChargeSuccess'");
    target.tvChargeSuccess = (TextView) finder.castView(view, R.id.tv_charge_success, "field 'tvChargeSuccess'");
    view = finder.findRequiredView(source, R.id.btn_check_vip_card, "field 'btnCheckVIPCard'");
    target.btnCheckVIPCard = (TextView) finder.castView(view, R.id.btn_check_vip_card, "field 'btnCheckVIPCard'");
  }

  @Override public void reset(T target) {
    // Parent fields are cleared first, then this class's own.
    super.reset(target);

    target.tvChargeSuccess = null;
    target.btnCheckVIPCard = null;
  }
}
