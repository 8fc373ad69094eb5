/*
 * Binds the food detail screen's nineteen views onto FoodDetailActivity fields after the base
 * binder has bound its own, and clears the same fields again on reset. Each view is looked up by
 * resource id through ButterKnife's Finder, then cast to the type of the field it is stored in.
 */
package com.norvanor.bethune.ui.tools.Food;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * The bound on T lets one binder serve FoodDetailActivity or any subclass, while the superclass
 * binder handles fields declared in MVPBaseActivity.
 */
public class FoodDetailActivity$$ViewInjector<T extends FoodDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
	/**
	 * Finder decides how source is searched for each id; the super call runs first so base fields
	 * are set before these.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		super.inject(finder, target, source);
		// The quoted field description appears only in the error raised when the id is missing
		// from source.
		target.foodName = finder.castView(finder.findRequiredView(source, R.id.food_name, "field 'foodName'"), R.id.food_name, "field 'foodName'");
		target.foodImg = finder.castView(finder.findRequiredView(source, R.id.food_img, "field 'foodImg'"), R.id.food_img, "field 'foodImg'");
		target.foodBreif = finder.castView(finder.findRequiredView(source, R.id.food_breif, "field 'foodBreif'"), R.id.food_breif, "field 'foodBreif'");
		// Field names and ids do not line up by meaning: firstImage is bound to the pregnancy icon
		// id, yet showFoodDetail fills the first row with whichever stage the user's status puts
		// first.
		target.firstImage = finder.castView(finder.findRequiredView(source, R.id.taboo_pregnance_img, "field 'firstImage'"), R.id.taboo_pregnance_img, "field 'firstImage'");
		target.firstSuggestion = finder.castView(finder.findRequiredView(source, R.id.food_pregnance, "field 'firstSuggestion'"), R.id.food_pregnance, "field 'firstSuggestion'");
		target.firstDetail = finder.castView(finder.findRequiredView(source, R.id.food_pregnance_detail, "field 'firstDetail'"), R.id.food_pregnance_detail, "field 'firstDetail'");
		target.secondImage = finder.castView(finder.findRequiredView(source, R.id.taboo_confinement_img, "field 'secondImage'"), R.id.taboo_confinement_img, "field 'secondImage'");
		target.secondSuggestion = finder.castView(finder.findRequiredView(source, R.id.food_confinement, "field 'secondSuggestion'"), R.id.food_confinement, "field 'secondSuggestion'");
		target.secondDetail = finder.castView(finder.findRequiredView(source, R.id.food_confinement_detail, "field 'secondDetail'"), R.id.food_confinement_detail, "field 'secondDetail'");
		target.thirImage = finder.castView(finder.findRequiredView(source, R.id.taboo_nurse_img, "field 'thirImage'"), R.id.taboo_nurse_img, "field 'thirImage'");
		target.thirdSuggestion = finder.castView(finder.findRequiredView(source, R.id.food_nurse, "field 'thirdSuggestion'"), R.id.food_nurse, "field 'thirdSuggestion'");
		target.thirdDetail = finder.castView(finder.findRequiredView(source, R.id.food_nurse_detail, "field 'thirdDetail'"), R.id.food_nurse_detail, "field 'thirdDetail'");
		target.forthImage = finder.castView(finder.findRequiredView(source, R.id.taboo_baby_img, "field 'forthImage'"), R.id.taboo_baby_img, "field 'forthImage'");
		target.forthSuggestion = finder.castView(finder.findRequiredView(source, R.id.food_baby, "field 'forthSuggestion'"), R.id.food_baby, "field 'forthSuggestion'");
		target.forthDetail = finder.castView(finder.findRequiredView(source, R.id.food_baby_detail, "field 'forthDetail'"), R.id.food_baby_detail, "field 'forthDetail'");
		// The four title views get their text per row in showFoodDetail, so they must be bound
		// before onCreate's later steps run.
		target.titleFirst = finder.castView(finder.findRequiredView(source, R.id.title_first, "field 'titleFirst'"), R.id.title_first, "field 'titleFirst'");
		target.titleSecond = finder.castView(finder.findRequiredView(source, R.id.title_second, "field 'titleSecond'"), R.id.title_second, "field 'titleSecond'");
		target.titleThird = finder.castView(finder.findRequiredView(source, R.id.title_third, "field 'titleThird'"), R.id.title_third, "field 'titleThird'");
		target.titleForth = finder.castView(finder.findRequiredView(source, R.id.title_forth, "field 'titleForth'"), R.id.title_forth, "field 'titleForth'");
	}

	/**
	 * Nulls every field that inject set, after the base reset, so the activity stops holding the
	 * views; any field added to inject needs a matching line here.
	 */
	@Override public void reset(T target) {
		super.reset(target);
		target.foodName = null;
		target.foodImg = null;
		target.foodBreif = null;
		target.firstImage = null;
		target.firstSuggestion = null;
		target.firstDetail = null;
		target.secondImage = null;
		target.secondSuggestion = null;
		target.secondDetail = null;
		target.thirImage = null;
		target.thirdSuggestion = null;
		target.thirdDetail = null;
		target.forthImage = null;
		target.forthSuggestion = null;
		target.forthDetail = null;
		target.titleFirst = null;
		target.titleSecond = null;
		target.titleThird = null;
		target.titleForth = null;
	}
}
