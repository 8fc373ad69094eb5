/*
 * Binds the seven view fields of a FeedingMilkActivity to their layout views by id, and clears
 * them again. inject first runs the superclass bindings, then looks up each required view in
 * source and casts it to the field's type. reset nulls the same fields after the superclass reset,
 * so the activity keeps no references to its views.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class FeedingMilkActivity$$ViewInjector<T extends FeedingMilkActivity> extends MVPBaseActivity$$ViewInjector<T> 
{

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) 
  {
    // Base-class views are bound before this subclass's own fields.
    super.inject(finder, target, source);

    // Field bindings for activity 'FeedingMilkActivity'.
    // Required bindings will throw exceptions if a corresponding view is not found.
    target.breastMilk = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.breast_milk, "field 'breastMilk'"), R.id.breast_milk, "field 'breastMilk'");
    target.milkTab = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.milk_tab, "field 'milkTab'"), R.id.milk_tab, "field 'milkTab'");
    target.tvMilkyeild = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_milkyeild, "field 'tvMilkyeild'"), R.id.tv_milkyeild, "field 'tvMilkyeild'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvToday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'"), R.id.tv_today, "field 'tvToday'");
    target.rlDataContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_data_container, "field 'rlDataContainer'"), R.id.rl_data_container, "field 'rlDataContainer'");
    target.milkQuatity = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.milk_quatity, "field 'milkQuatity'"), R.id.milk_quatity, "field 'milkQuatity'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Each field bound in inject is cleared here, so a new binding has to be added to both
    // methods.
    target.breastMilk = null;
    target.milkTab = null;
    target.tvMilkyeild = null;
    target.tvTime = null;
    target.tvToday = null;
    target.rlDataContainer = null;
    target.milkQuatity = null;
  }
}
