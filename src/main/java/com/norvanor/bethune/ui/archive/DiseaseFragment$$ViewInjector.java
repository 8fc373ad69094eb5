/*
 * Binds the RecyclerView that a DiseaseFragment declares with @InjectView to the rv_disease_list
 * view found under the given source. reset nulls that field again so the released view is no
 * longer referenced.
 */
package com.norvanor.bethune.ui.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

/**
 * findRequiredView fails if rv_disease_list is absent from the source, and the quoted field name
 * is what that failure reports.
 */
public class DiseaseFragment$$ViewInjector<T extends DiseaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_disease_list, "field 'rvDiseaseList'");
    target.rvDiseaseList = finder.castView(view, R.id.rv_disease_list, "field 'rvDiseaseList'");
  }

  @Override public void reset(T target) {
    target.rvDiseaseList = null;
  }
}
