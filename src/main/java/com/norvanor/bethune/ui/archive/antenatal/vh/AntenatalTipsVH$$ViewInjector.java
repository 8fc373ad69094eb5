/*
 * Binds the tips text view into tvTips by id, failing with the quoted field description if it is
 * missing; reset clears the field.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalTipsVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalTipsVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_detail_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_antenatal_detail_tips, "field 'tvTips'");
  }

  @Override public void reset(T target) {
    target.tvTips = null;
  }
}
