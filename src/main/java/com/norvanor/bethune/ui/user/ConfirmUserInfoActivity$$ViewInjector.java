/*
 * Binds ConfirmUserInfoActivity's views for ButterKnife after the base binder has run: the person
 * spinner, the birth date text, the gestational-week and age pickers, and the birth row container.
 * Each lookup is required, so a layout lacking any of these ids fails during inject rather than
 * later.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

public class ConfirmUserInfoActivity$$ViewInjector<T extends ConfirmUserInfoActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.spinner_user, "field 'spUser'");
    target.spUser = finder.castView(view, R.id.spinner_user, "field 'spUser'");
    view = finder.findRequiredView(source, R.id.birth_tv, "field 'birthTv'");
    target.birthTv = finder.castView(view, R.id.birth_tv, "field 'birthTv'");
    view = finder.findRequiredView(source, R.id.sdp_gestational_weeks, "field 'gestationalWeeks'");
    target.gestationalWeeks = finder.castView(view, R.id.sdp_gestational_weeks, "field 'gestationalWeeks'");
    view = finder.findRequiredView(source, R.id.sdp_age, "field 'sdpAge'");
    target.sdpAge = finder.castView(view, R.id.sdp_age, "field 'sdpAge'");
    view = finder.findRequiredView(source, R.id.birth_view, "field 'mBirthView'");
    // The birth row is stored as a plain View, so unlike the typed fields above it needs no cast.
    target.mBirthView = view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Nulls every field bound in inject, after the base reset.
    target.spUser = null;
    target.birthTv = null;
    target.gestationalWeeks = null;
    target.sdpAge = null;
    target.mBirthView = null;
  }
}
