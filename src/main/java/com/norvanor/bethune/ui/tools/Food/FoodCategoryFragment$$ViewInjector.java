/*
 * Binds the views of the food category layout into FoodCategoryFragment's fields, and clears them
 * again. inject looks up twelve category containers, each followed by its image, from the given
 * source through the Butter Knife finder. Containers are stored as plain Views and images are cast
 * to ImageView. reset sets all twenty-four fields back to null, so inject must run again before
 * the fields are used after a reset.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class FoodCategoryFragment$$ViewInjector<T extends FoodCategoryFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws with the quoted field description when an ID is missing, so the layout
   * must contain every ID listed here. A missing ID stops injection partway and leaves the later
   * fields unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is stored in the target before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.main_food, "field 'mainFood'");
    // Container fields are declared as View, so no cast is needed.
    target.mainFood = view;
    view = finder.findRequiredView(source, R.id.main_food_img, "field 'mainFoodImage'");
    // castView throws, naming the field, if the view under this ID is not an ImageView.
    target.mainFoodImage = finder.castView(view, R.id.main_food_img, "field 'mainFoodImage'");
    view = finder.findRequiredView(source, R.id.fruits, "field 'fruits'");
    target.fruits = view;
    view = finder.findRequiredView(source, R.id.fruits_img, "field 'fruitsImage'");
    target.fruitsImage = finder.castView(view, R.id.fruits_img, "field 'fruitsImage'");
    view = finder.findRequiredView(source, R.id.vegetable, "field 'vegetable'");
    target.vegetable = view;
    view = finder.findRequiredView(source, R.id.vegetable_img, "field 'vegetableImage'");
    target.vegetableImage = finder.castView(view, R.id.vegetable_img, "field 'vegetableImage'");
    view = finder.findRequiredView(source, R.id.eggmeat, "field 'eggmeat'");
    target.eggmeat = view;
    view = finder.findRequiredView(source, R.id.eggmeat_img, "field 'eggmeatImage'");
    target.eggmeatImage = finder.castView(view, R.id.eggmeat_img, "field 'eggmeatImage'");
    view = finder.findRequiredView(source, R.id.waterproducts, "field 'waterproducts'");
    target.waterproducts = view;
    view = finder.findRequiredView(source, R.id.waterproducts_img, "field 'waterproductsImage'");
    target.waterproductsImage = finder.castView(view, R.id.waterproducts_img, "field 'waterproductsImage'");
    view = finder.findRequiredView(source, R.id.taste, "field 'taste'");
    target.taste = view;
    view = finder.findRequiredView(source, R.id.taste_img, "field 'tasteImage'");
    target.tasteImage = finder.castView(view, R.id.taste_img, "field 'tasteImage'");
    view = finder.findRequiredView(source, R.id.processedfood, "field 'processedfood'");
    target.processedfood = view;
    view = finder.findRequiredView(source, R.id.processedfood_img, "field 'processedfoodImage'");
    target.processedfoodImage = finder.castView(view, R.id.processedfood_img, "field 'processedfoodImage'");
    view = finder.findRequiredView(source, R.id.snacks, "field 'snacks'");
    target.snacks = view;
    view = finder.findRequiredView(source, R.id.snacks_img, "field 'snacksImage'");
    target.snacksImage = finder.castView(view, R.id.snacks_img, "field 'snacksImage'");
    view = finder.findRequiredView(source, R.id.nuts, "field 'nuts'");
    target.nuts = view;
    view = finder.findRequiredView(source, R.id.nuts_img, "field 'nutsImage'");
    target.nutsImage = finder.castView(view, R.id.nuts_img, "field 'nutsImage'");
    view = finder.findRequiredView(source, R.id.beanmilkfood, "field 'beanmilkfood'");
    target.beanmilkfood = view;
    view = finder.findRequiredView(source, R.id.beanmilkfood_img, "field 'beanmilkfoodImage'");
    target.beanmilkfoodImage = finder.castView(view, R.id.beanmilkfood_img, "field 'beanmilkfoodImage'");
    view = finder.findRequiredView(source, R.id.drinking, "field 'drinking'");
    target.drinking = view;
    view = finder.findRequiredView(source, R.id.drinking_img, "field 'drinkingImage'");
    target.drinkingImage = finder.castView(view, R.id.drinking_img, "field 'drinkingImage'");
    view = finder.findRequiredView(source, R.id.cordial, "field 'cordial'");
    target.cordial = view;
    view = finder.findRequiredView(source, R.id.cordial_img, "field 'cordialImage'");
    // Lookups follow the field declaration order; that order only decides which missing or
    // mistyped view is reported first.
    target.cordialImage = finder.castView(view, R.id.cordial_img, "field 'cordialImage'");
  }

  /**
   * Nulls each of the twenty-four fields set by inject. Fragment code that dereferences them
   * afterwards, such as onClick or onViewCreated, would throw until inject runs again.
   */
  @Override public void reset(T target) {
    target.mainFood = null;
    target.mainFoodImage = null;
    target.fruits = null;
    target.fruitsImage = null;
    target.vegetable = null;
    target.vegetableImage = null;
    target.eggmeat = null;
    target.eggmeatImage = null;
    target.waterproducts = null;
    target.waterproductsImage = null;
    target.taste = null;
    target.tasteImage = null;
    target.processedfood = null;
    target.processedfoodImage = null;
    target.snacks = null;
    target.snacksImage = null;
    target.nuts = null;
    target.nutsImage = null;
    target.beanmilkfood = null;
    target.beanmilkfoodImage = null;
    target.drinking = null;
    target.drinkingImage = null;
    target.cordial = null;
    target.cordialImage = null;
  }
}
