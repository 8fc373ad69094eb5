/*
 * Binds the detail screen's description TextView into the activity after the parent injector has
 * bound its own views. reset first lets the parent clear its fields, then drops this reference so
 * the activity keeps no view after teardown.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class PregDiseaseDetailActivity$$ViewInjector<T extends PregDiseaseDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.pregdisease_description, "field 'pregdisease_description'");
    target.pregdisease_description = finder.castView(view, R.id.pregdisease_description, "field 'pregdisease_description'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.pregdisease_description = null;
  }
}
