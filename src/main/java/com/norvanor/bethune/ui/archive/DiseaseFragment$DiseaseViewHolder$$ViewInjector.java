/*
 * Finds the name label and checkbox of one disease row by id and assigns them to the
 * DiseaseViewHolder fields. reset clears both fields. inject must run before the holder's bind or
 * onClick touch either field.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class DiseaseFragment$DiseaseViewHolder$$ViewInjector<T extends DiseaseFragment.DiseaseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required views, so a row layout lacking tv_disease_name or cb_disease fails
    // here, before the holder is used.
    view = finder.findRequiredView(source, R.id.tv_disease_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_disease_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_disease, "field 'cbDisease'");
    target.cbDisease = finder.castView(view, R.id.cb_disease, "field 'cbDisease'");
  }

  @Override public void reset(T target) {
    target.tvName = null;
    target.cbDisease = null;
  }
}
