/*
 * Binds the list screen's single ListView from the source into infertilityList after the base
 * injector runs. reset clears it after the base reset, so the activity no longer refers to the
 * view.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * Auto-generated ButterKnife injector class.
 */
public class InfertilityListActivity$$ViewInjector<T extends com.norvanor.bethune.ui.tools.InfertilityBaike.InfertilityListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.infertility_list, "field 'infertilityList'");
    target.infertilityList = finder.castView(view, R.id.infertility_list, "field 'infertilityList'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.infertilityList = null;
  }
}
