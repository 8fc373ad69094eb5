/*
 * Binds the detail screen's text view and three image views to a BUltrasonicDetailActivity, on top
 * of the base activity's bindings, and clears them again.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class BUltrasonicDetailActivity$$ViewInjector<T extends BUltrasonicDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The base class binds its own fields first. Each id here is required, so a layout without one
    // of them makes inject throw.
    super.inject(finder, target, source);

    target.bultrasonicText = finder.castView((View) finder.findRequiredView(source, R.id.bultrasonic_text, "field 'bultrasonicText'"), R.id.bultrasonic_text, "field 'bultrasonicText'");
    target.bultrasonicImage1 = finder.castView((View) finder.findRequiredView(source, R.id.bultrasonic_image1, "field 'bultrasonicImage1'"), R.id.bultrasonic_image1, "field 'bultrasonicImage1'");
    target.bultrasonicImage2 = finder.castView((View) finder.findRequiredView(source, R.id.bultrasonic_image2, "field 'bultrasonicImage2'"), R.id.bultrasonic_image2, "field 'bultrasonicImage2'");
    target.bultrasonicImage0 = finder.castView((View) finder.findRequiredView(source, R.id.bultrasonic_image0, "field 'bultrasonicImage0'"), R.id.bultrasonic_image0, "field 'bultrasonicImage0'");
  }

  @Override public void reset(T target) {
    // Base fields are cleared first, then the four fields bound above.
    super.reset(target);

    target.bultrasonicText = null;
    target.bultrasonicImage1 = null;
    target.bultrasonicImage2 = null;
    target.bultrasonicImage0 = null;
  }
}
