/*
 * Binds and unbinds the SMS code screen's submit button for the activity. inject first runs the
 * parent's bindings, then looks up the required view by id and stores it in the activity's field.
 * reset clears that field after the parent reset.
 */
package com.norvanor.bethune.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class SmsCodeRequestActivity$$ViewInjector<T extends com.norvanor.bethune.ui.SmsCodeRequestActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_apply_sms_code, "field 'btnApplySmsCode'");
    target.btnApplySmsCode = finder.castView(view, R.id.btn_apply_sms_code, "field 'btnApplySmsCode'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.btnApplySmsCode = null;
  }
}
