/*
 * Binds the remark text view into the holder's tvRemark field by id, failing with the quoted field
 * description if it is missing; reset clears that field again.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalRemarkVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalRemarkVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_antenatal_remark, "field 'tvRemark'");
  }

  @Override public void reset(T target) {
    target.tvRemark = null;
  }
}
