/*
 * Binds the disease ListView into the list activity after the parent injector has run. reset nulls
 * that field once the parent has cleared its own, so the activity no longer holds the list view.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class PregDiseaseListActivity$$ViewInjector<T extends PregDiseaseListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Fails with the quoted field name when the layout has no view with R.id.pregdisease_list.
    view = finder.findRequiredView(source, R.id.pregdisease_list, "field 'pregdiseaseList'");
    target.pregdiseaseList = finder.castView(view, R.id.pregdisease_list, "field 'pregdiseaseList'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.pregdiseaseList = null;
  }
}
