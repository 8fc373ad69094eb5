/*
 * Binds the five form views of MotherCurveDataActivity to its fields after the base injector has
 * bound its own, and nulls them again on reset, in the same parent-first order.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

public class MotherCurveDataActivity$$ViewInjector<T extends MotherCurveDataActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView fails with an exception when the id is missing from the layout, so every
    // one of these ids must exist in the activity's content view.
    view = finder.findRequiredView(source, R.id.born_weight, "field 'bornWeight'");
    target.bornWeight = finder.castView(view, R.id.born_weight, "field 'bornWeight'");
    view = finder.findRequiredView(source, R.id.bornweight_view, "field 'bornWeightView'");
    target.bornWeightView = finder.castView(view, R.id.bornweight_view, "field 'bornWeightView'");
    view = finder.findRequiredView(source, R.id.born_height, "field 'bornHeight'");
    target.bornHeight = finder.castView(view, R.id.born_height, "field 'bornHeight'");
    view = finder.findRequiredView(source, R.id.bornheight_view, "field 'bornheightView'");
    target.bornheightView = finder.castView(view, R.id.bornheight_view, "field 'bornheightView'");
    // The save button's id, btn_save, is bound to the field named btnStart.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_save, "field 'btnStart'");
  }

  /**
   * Clears only this class's fields; the base reset clears the parent's.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.bornWeight = null;
    target.bornWeightView = null;
    target.bornHeight = null;
    target.bornheightView = null;
    target.btnStart = null;
  }
}
