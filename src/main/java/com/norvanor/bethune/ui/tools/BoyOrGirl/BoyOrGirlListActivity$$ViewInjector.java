/*
 * Binds the list screen's sticky-header list view onto boyOrgirlList after the base class binds
 * its views, throwing if the layout lacks that id, and nulls the field on reset.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class BoyOrGirlListActivity$$ViewInjector<T extends BoyOrGirlListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    target.boyOrgirlList = finder.castView((View) finder.findRequiredView(
        source, R.id.slh_lv_boyorgirl, "field 'boyOrgirlList'"), R.id.slh_lv_boyorgirl, "field 'boyOrgirlList'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.boyOrgirlList = null;
  }
}
