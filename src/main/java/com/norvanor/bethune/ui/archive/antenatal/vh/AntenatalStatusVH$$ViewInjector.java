/*
 * Binds the two status row text views, tvWeekRange and tvStatus, by id and casts them to their
 * field types; a missing id fails with the quoted field description. reset clears both fields, so
 * the holder drops its references to the row's views.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalStatusVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalStatusVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_time_range, "field 'tvWeekRange'");
    target.tvWeekRange = finder.castView(view, R.id.tv_antenatal_time_range, "field 'tvWeekRange'");
    view = finder.findRequiredView(source, R.id.tv_antenatal_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_antenatal_status, "field 'tvStatus'");
  }

  @Override public void reset(T target) {
    target.tvWeekRange = null;
    target.tvStatus = null;
  }
}
