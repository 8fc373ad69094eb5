/*
 * Binds the image display screen's ImageView and Button onto FoodImageDisplayActivity by resource
 * id after the base binder runs, and nulls both fields on reset; a missing id makes the lookup
 * fail with the quoted field name.
 */
package com.norvanor.bethune.ui.tools.Food;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class FoodImageDisplayActivity$$ViewInjector<T extends FoodImageDisplayActivity> extends MVPBaseActivity$$ViewInjector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		super.inject(finder, target, source);
		target.imageViewID = finder.castView(finder.findRequiredView(source, R.id.image_display, "field 'imageViewID'"), R.id.image_display, "field 'imageViewID'");
		target.imageNext = finder.castView(finder.findRequiredView(source, R.id.image_next, "field 'imageNext'"), R.id.image_next, "field 'imageNext'");
	}

	@Override public void reset(T target) {
		super.reset(target);
		target.imageViewID = null;
		target.imageNext = null;
	}
}
