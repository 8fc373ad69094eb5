/*
 * Binds the five child views of an RsDatePickerView: inject looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target, and reset sets the same
 * five fields back to null. RsDatePickerView reaches this through ButterKnife.inject after
 * inflating its layout, so every id here must exist in that layout.
 */
package com.norvanor.bethune.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class RsDatePickerView$$ViewInjector<T extends RsDatePickerView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent. castView uses the
    // same name when the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.np_year, "field 'npYear'");
    target.npYear = finder.castView(view, R.id.np_year, "field 'npYear'");
    view = finder.findRequiredView(source, R.id.np_month, "field 'npMonth'");
    target.npMonth = finder.castView(view, R.id.np_month, "field 'npMonth'");
    view = finder.findRequiredView(source, R.id.np_day, "field 'npDay'");
    target.npDay = finder.castView(view, R.id.np_day, "field 'npDay'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
  }

  @Override public void reset(T target) {
    target.npYear = null;
    target.npMonth = null;
    target.npDay = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
