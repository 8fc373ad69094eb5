/*
 * Binds the feeding screen's views onto its package-visible fields and clears them again,
 * extending the base activity's injector. inject lets the parent bind its own views first, then
 * looks up each view by id in the source and casts it to the field's type. reset calls the parent
 * first and then nulls the same fields.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class FeedingToolsSurfaceActivity$$ViewInjector<T extends FeedingToolsSurfaceActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    // The quoted field name appears in the error ButterKnife raises when a required id is missing
    // from the layout. Plain View fields need no cast; typed fields go through castView.
    target.view_milk = (View) finder.findRequiredView(source, R.id.view_milk, "field 'view_milk'");
    target.view_defecation = (View) finder.findRequiredView(source, R.id.view_defecation, "field 'view_defecation'");
    target.slhLvFeedinghistory = (OverScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.slh_lv_feedinghistory, "field 'slhLvFeedinghistory'"), R.id.slh_lv_feedinghistory, "field 'slhLvFeedinghistory'");
    target.mMainMultiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'"), R.id.main_container, "field 'mMainMultiStateView'");
    target.defactionLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.defecation_logo, "field 'defactionLogo'"), R.id.defecation_logo, "field 'defactionLogo'");
    target.milkLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.milk_logo, "field 'milkLogo'"), R.id.milk_logo, "field 'milkLogo'");
    target.nullTodayRecord = (View) finder.findRequiredView(source, R.id.null_todayrecord, "field 'nullTodayRecord'");
  }

  /**
   * Nulling the fields drops references to the view tree, so the target no longer holds it after
   * unbinding.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.view_milk = null;
    target.view_defecation = null;
    target.slhLvFeedinghistory = null;
    target.mMainMultiStateView = null;
    target.defactionLogo = null;
    target.milkLogo = null;
    target.nullTodayRecord = null;
  }
}
