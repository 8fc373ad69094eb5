/*
 * Binds the seven view fields of the mother-data screen to their layout views, and clears them
 * again. inject first lets the parent injector bind its own fields. Then, for each field, it finds
 * the required view by id in source and casts it to the field's type. reset undoes the parent's
 * bindings first, then sets every field here back to null.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class MotherDataActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.MotherDataActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound before this class's fields, so a parent view that fails to bind
    // stops injection before any field here is set.
    super.inject(finder, target, source);

    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is not found in
    // the layout.
    view = finder.findRequiredView(source, R.id.rs_toolbar, "field 'rsToolbar'");
    target.rsToolbar = finder.castView(view, R.id.rs_toolbar, "field 'rsToolbar'");
    view = finder.findRequiredView(source, R.id.weight_name, "field 'weightName'");
    target.weightName = finder.castView(view, R.id.weight_name, "field 'weightName'");
    view = finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.weightTv = finder.castView(view, R.id.weight_tv, "field 'weightTv'");
    view = finder.findRequiredView(source, R.id.weight_record_time, "field 'weightRecordTime'");
    target.weightRecordTime = finder.castView(view, R.id.weight_record_time, "field 'weightRecordTime'");
    view = finder.findRequiredView(source, R.id.chart_weight, "field 'chartWeight'");
    target.chartWeight = finder.castView(view, R.id.chart_weight, "field 'chartWeight'");
    view = finder.findRequiredView(source, R.id.fab, "field 'faButton'");
    target.faButton = finder.castView(view, R.id.fab, "field 'faButton'");
    view = finder.findRequiredView(source, R.id.img_status, "field 'imgStatus'");
    target.imgStatus = finder.castView(view, R.id.img_status, "field 'imgStatus'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Clearing the fields drops the activity's references to views from a layout that is being
    // torn down.
    target.rsToolbar = null;
    target.weightName = null;
    target.weightTv = null;
    target.weightRecordTime = null;
    target.chartWeight = null;
    target.faButton = null;
    target.imgStatus = null;
  }
}
