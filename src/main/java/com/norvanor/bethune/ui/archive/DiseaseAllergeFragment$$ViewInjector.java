/*
 * Binds the fragment's RecyclerView field to the view with id rv_disease_list, and nulls it again
 * on reset. ButterKnife.inject calls inject from onCreateView, and ButterKnife.reset calls reset
 * from onDestroyView.
 */
package com.norvanor.bethune.ui.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class DiseaseAllergeFragment$$ViewInjector<T extends DiseaseAllergeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_disease_list, "field 'rvDiseaseList'");
    target.rvDiseaseList = finder.castView(view, R.id.rv_disease_list, "field 'rvDiseaseList'");
  }

  @Override public void reset(T target) {
    target.rvDiseaseList = null;
  }
}
