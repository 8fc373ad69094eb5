/*
 * Binds each view field of the baby data activity to the view with the matching layout id, after
 * the base injector has bound its own fields. reset clears those same fields again. inject and
 * reset must stay in step: every field set in one is nulled in the other.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

public class BabyCurveDataActivity$$ViewInjector<T extends BabyCurveDataActivity> extends MVPBaseActivity$$ViewInjector<T> {
  /**
   * The target is the activity and source is where views are looked up; the quoted field names
   * only appear in error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so fields declared on the base activity are bound before this subclass's fields.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the inflated layout, so every id here
    // must exist there; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.sex_view, "field 'sexView'");
    target.sexView = finder.castView(view, R.id.sex_view, "field 'sexView'");
    view = finder.findRequiredView(source, R.id.born_view, "field 'bornView'");
    target.bornView = finder.castView(view, R.id.born_view, "field 'bornView'");
    view = finder.findRequiredView(source, R.id.born_weight, "field 'bornWeight'");
    target.bornWeight = finder.castView(view, R.id.born_weight, "field 'bornWeight'");
    view = finder.findRequiredView(source, R.id.bornweight_view, "field 'bornweightView'");
    target.bornweightView = finder.castView(view, R.id.bornweight_view, "field 'bornweightView'");
    view = finder.findRequiredView(source, R.id.born_height, "field 'bornHeight'");
    target.bornHeight = finder.castView(view, R.id.born_height, "field 'bornHeight'");
    view = finder.findRequiredView(source, R.id.bornheight_view, "field 'bornheightView'");
    target.bornheightView = finder.castView(view, R.id.bornheight_view, "field 'bornheightView'");
    view = finder.findRequiredView(source, R.id.born_headcycle, "field 'bornHeadcycle'");
    target.bornHeadcycle = finder.castView(view, R.id.born_headcycle, "field 'bornHeadcycle'");
    view = finder.findRequiredView(source, R.id.bornheadsize_view, "field 'bornheadsizeView'");
    target.bornheadsizeView = finder.castView(view, R.id.bornheadsize_view, "field 'bornheadsizeView'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'");
    target.mMainMultiStateView = finder.castView(view, R.id.main_container, "field 'mMainMultiStateView'");
  }

  @Override public void reset(T target) {
    // Base fields are cleared first, then each field bound above is set to null so the activity
    // holds no view references after reset.
    super.reset(target);

    target.sexTv = null;
    target.sexView = null;
    target.bornView = null;
    target.bornWeight = null;
    target.bornweightView = null;
    target.bornHeight = null;
    target.bornheightView = null;
    target.bornHeadcycle = null;
    target.bornheadsizeView = null;
    target.btnSave = null;
    target.mMainMultiStateView = null;
  }
}
