/*
 * Fills the four views of one care-list row from the row's root view, and nulls them on reset.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

/**
 * Implements the injector interface directly instead of extending a parent injector, so no other
 * views are bound before these.
 */
public class AntenatalCareListActivity$ItemOfAntenatalListVH$$ViewInjector<T extends AntenatalCareListActivity.ItemOfAntenatalListVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_serial_number, "field 'tvSerialNumber'");
    target.tvSerialNumber = finder.castView(view, R.id.tv_antenatal_serial_number, "field 'tvSerialNumber'");
    view = finder.findRequiredView(source, R.id.tv_week_range, "field 'tvWeekRange'");
    target.tvWeekRange = finder.castView(view, R.id.tv_week_range, "field 'tvWeekRange'");
    view = finder.findRequiredView(source, R.id.iv_antenatal_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_antenatal_status, "field 'ivStatus'");
    // The field tvNotStarted is bound to id tv_antenatal_in_queue. The field name and the id
    // differ, so search by the id when changing the row layout.
    view = finder.findRequiredView(source, R.id.tv_antenatal_in_queue, "field 'tvNotStarted'");
    target.tvNotStarted = finder.castView(view, R.id.tv_antenatal_in_queue, "field 'tvNotStarted'");
  }

  @Override public void reset(T target) {
    target.tvSerialNumber = null;
    target.tvWeekRange = null;
    target.ivStatus = null;
    target.tvNotStarted = null;
  }
}
