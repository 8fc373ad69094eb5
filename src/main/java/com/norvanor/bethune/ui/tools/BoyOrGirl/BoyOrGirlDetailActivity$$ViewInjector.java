/*
 * Binds the detail screen's three views onto the activity's fields after the base class binds its
 * own, and clears them again on reset so the activity no longer holds those views.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class BoyOrGirlDetailActivity$$ViewInjector<T extends BoyOrGirlDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    // Each lookup is required: if the id is missing from the layout, ButterKnife throws and names
    // the quoted field in its message, and castView casts the found view to the field's type.
    target.boyOrgirlDescrip = finder.castView((View) finder.findRequiredView(
        source, R.id.boyorgirl_description, "field 'boyOrgirlDescrip'"), R.id.boyorgirl_description, "field 'boyOrgirlDescrip'");
    target.imgBoyOrGirl = finder.castView((View) finder.findRequiredView(
        source, R.id.img_boyorgirl, "field 'imgBoyOrGirl'"), R.id.img_boyorgirl, "field 'imgBoyOrGirl'");
    target.suggestionText = finder.castView((View) finder.findRequiredView(
        source, R.id.suggestion_text, "field 'suggestionText'"), R.id.suggestion_text, "field 'suggestionText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.boyOrgirlDescrip = null;
    target.imgBoyOrGirl = null;
    target.suggestionText = null;
  }
}
