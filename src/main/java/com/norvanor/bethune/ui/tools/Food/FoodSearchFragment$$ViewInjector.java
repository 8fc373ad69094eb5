/*
 * Binds the search screen's views to the fragment's fields by resource id, and clears them again.
 * `inject` needs the inflated view hierarchy as `source`, and `reset` drops the references.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class FoodSearchFragment$$ViewInjector<T extends FoodSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * `findRequiredView` fails when an id is missing from `source`, so the layout must hold all five
   * ids. `castView` checks the found view against each field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.FoodList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.slh_lv_foodkindlist, "field 'FoodList'"), R.id.slh_lv_foodkindlist, "field 'FoodList'");
    target.listLayout = (View) finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.foodChat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.food_null_chat, "field 'foodChat'"), R.id.food_null_chat, "field 'foodChat'");
    target.foodNullSuggestion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.food_null_suggestion, "field 'foodNullSuggestion'"), R.id.food_null_suggestion, "field 'foodNullSuggestion'");
    target.searchNull = (View) finder.findRequiredView(source, R.id.search_null, "field 'searchNull'");
  }

  /**
   * Sets every bound field back to null, so the fragment must not touch these views until `inject`
   * runs again.
   */
  @Override public void reset(T target) {
    target.FoodList = null;
    target.listLayout = null;
    target.foodChat = null;
    target.foodNullSuggestion = null;
    target.searchNull = null;
  }
}
