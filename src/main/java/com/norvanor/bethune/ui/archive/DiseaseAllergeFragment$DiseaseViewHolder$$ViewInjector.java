/*
 * Fills a disease row holder's name TextView and CheckBox by looking them up by id in the row
 * view, and nulls both on reset. DiseaseViewHolder's constructor runs inject through
 * ButterKnife.inject, so both fields are set before bind or onClick read them. If either id is
 * missing from the row layout, findRequiredView fails.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class DiseaseAllergeFragment$DiseaseViewHolder$$ViewInjector<T extends DiseaseAllergeFragment.DiseaseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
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
