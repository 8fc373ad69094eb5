/*
 * Binds the ListView with id slh_lv_foodkindlist in the source into the target's FoodList field,
 * and reset clears that field.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class FoodListFragment$$ViewInjector<T extends FoodListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the cast
    // below always receives a view.
    view = finder.findRequiredView(source, R.id.slh_lv_foodkindlist, "field 'FoodList'");
    target.FoodList = (ListView) finder.castView(view, R.id.slh_lv_foodkindlist, "field 'FoodList'");
  }

  @Override public void reset(T target) {
    target.FoodList = null;
  }
}
