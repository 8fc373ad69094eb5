/*
 * Binds the ultrasound list screen's grid view to a BUltrasonicListActivity after the base
 * activity's bindings. On reset it clears the base fields and then that grid field.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class BUltrasonicListActivity$$ViewInjector<T extends BUltrasonicListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    target.bUltrasonicGridView = finder.castView((View) finder.findRequiredView(source, R.id.bultrasonic_gridview, "field 'bUltrasonicGridView'"), R.id.bultrasonic_gridview, "field 'bUltrasonicGridView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.bUltrasonicGridView = null;
  }
}
