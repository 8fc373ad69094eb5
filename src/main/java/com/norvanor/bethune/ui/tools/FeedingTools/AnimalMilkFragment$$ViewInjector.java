/*
 * Binds an AnimalMilkFragment's list and state-container fields from its inflated layout, and
 * nulls both on reset.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AnimalMilkFragment$$ViewInjector<T extends AnimalMilkFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout lacking either id makes injection throw rather than
    // leave a null field.
    target.todayrecord = finder.castView(finder.findRequiredView(source, R.id.todayrecord, "field 'todayrecord'"), R.id.todayrecord, "field 'todayrecord'");
    target.mMainMultiStateView = finder.castView(finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'"), R.id.main_container, "field 'mMainMultiStateView'");
  }

  @Override public void reset(T target) {
    target.todayrecord = null;
    target.mMainMultiStateView = null;
  }
}
