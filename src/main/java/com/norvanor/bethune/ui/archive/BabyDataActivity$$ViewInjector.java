/*
 * Binds the views of BabyDataActivity's layout to its fields by resource id, and clears those
 * fields again. inject first lets the parent injector bind its own fields. It then looks up each
 * id in source through the finder, casts the view to the field's declared type and stores it on
 * target. reset calls the parent's reset and then sets the same seventeen fields to null. inject
 * can only find the ids once the layout has been set on the source.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class BabyDataActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.BabyDataActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The parent runs first so fields declared in MVPBaseActivity are bound before the ones below;
    // reset keeps the same order.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from source, so injection stops at the first
    // missing view instead of leaving a null field. The quoted field name is used only to build
    // the error message.
    view = finder.findRequiredView(source, R.id.rs_toolbar, "field 'rsToolbar'");
    target.rsToolbar = (android.support.v7.widget.Toolbar) finder.castView(view, R.id.rs_toolbar, "field 'rsToolbar'");
    view = finder.findRequiredView(source, R.id.height_name, "field 'heightName'");
    target.heightName = (android.widget.TextView) finder.castView(view, R.id.height_name, "field 'heightName'");
    view = finder.findRequiredView(source, R.id.height_tv, "field 'heightTv'");
    target.heightTv = (android.widget.TextView) finder.castView(view, R.id.height_tv, "field 'heightTv'");
    view = finder.findRequiredView(source, R.id.height_record_time, "field 'heightRecordTime'");
    target.heightRecordTime = (android.widget.TextView) finder.castView(view, R.id.height_record_time, "field 'heightRecordTime'");
    view = finder.findRequiredView(source, R.id.chart_height, "field 'chartHeight'");
    // CurveLineChart is unqualified because it resolves from the activity's own package; castView
    // fails if the view at that id is a different class.
    target.chartHeight = (CurveLineChart) finder.castView(view, R.id.chart_height, "field 'chartHeight'");
    view = finder.findRequiredView(source, R.id.weight_name, "field 'weightName'");
    target.weightName = (android.widget.TextView) finder.castView(view, R.id.weight_name, "field 'weightName'");
    view = finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.weightTv = (android.widget.TextView) finder.castView(view, R.id.weight_tv, "field 'weightTv'");
    view = finder.findRequiredView(source, R.id.weight_record_time, "field 'weightRecordTime'");
    target.weightRecordTime = (android.widget.TextView) finder.castView(view, R.id.weight_record_time, "field 'weightRecordTime'");
    view = finder.findRequiredView(source, R.id.chart_weight, "field 'chartWeight'");
    target.chartWeight = (CurveLineChart) finder.castView(view, R.id.chart_weight, "field 'chartWeight'");
    view = finder.findRequiredView(source, R.id.headsize_name, "field 'headsizeName'");
    target.headsizeName = (android.widget.TextView) finder.castView(view, R.id.headsize_name, "field 'headsizeName'");
    view = finder.findRequiredView(source, R.id.headsize_tv, "field 'headsizeTv'");
    target.headsizeTv = (android.widget.TextView) finder.castView(view, R.id.headsize_tv, "field 'headsizeTv'");
    view = finder.findRequiredView(source, R.id.headsize_time, "field 'headsizeTime'");
    target.headsizeTime = (android.widget.TextView) finder.castView(view, R.id.headsize_time, "field 'headsizeTime'");
    view = finder.findRequiredView(source, R.id.chart_headsize, "field 'chartHeadsize'");
    target.chartHeadsize = (CurveLineChart) finder.castView(view, R.id.chart_headsize, "field 'chartHeadsize'");
    // The layout id fab is stored in the field faButton; the description string names the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.fab, "field 'faButton'");
    target.faButton = (com.github.clans.fab.FloatingActionButton) finder.castView(view, R.id.fab, "field 'faButton'");
    view = finder.findRequiredView(source, R.id.img_status_height, "field 'imgStatusHeight'");
    target.imgStatusHeight = (android.widget.ImageView) finder.castView(view, R.id.img_status_height, "field 'imgStatusHeight'");
    view = finder.findRequiredView(source, R.id.img_status_weight, "field 'imgStatusWeight'");
    target.imgStatusWeight = (android.widget.ImageView) finder.castView(view, R.id.img_status_weight, "field 'imgStatusWeight'");
    view = finder.findRequiredView(source, R.id.img_status_head, "field 'imgStatusHead'");
    target.imgStatusHead = (android.widget.ImageView) finder.castView(view, R.id.img_status_head, "field 'imgStatusHead'");
  }

  @Override
  public void reset(T target) {
    // Each field assigned in inject is cleared here, so a new bound field needs a matching line in
    // both methods.
    super.reset(target);

    // Dropping the references keeps the activity from holding the old view hierarchy after reset.
    target.rsToolbar = null;
    target.heightName = null;
    target.heightTv = null;
    target.heightRecordTime = null;
    target.chartHeight = null;
    target.weightName = null;
    target.weightTv = null;
    target.weightRecordTime = null;
    target.chartWeight = null;
    target.headsizeName = null;
    target.headsizeTv = null;
    target.headsizeTime = null;
    target.chartHeadsize = null;
    target.faButton = null;
    target.imgStatusHeight = null;
    target.imgStatusWeight = null;
    target.imgStatusHead = null;
  }
}
