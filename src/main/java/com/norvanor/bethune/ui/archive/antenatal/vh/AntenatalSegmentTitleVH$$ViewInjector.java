/*
 * Binds the segment title text view into tvSegmentTitle by id, failing with the quoted field
 * description if the id is absent; reset sets the field back to null.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalSegmentTitleVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalSegmentTitleVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_segment_title, "field 'tvSegmentTitle'");
    target.tvSegmentTitle = finder.castView(view, R.id.tv_antenatal_segment_title, "field 'tvSegmentTitle'");
  }

  @Override public void reset(T target) {
    target.tvSegmentTitle = null;
  }
}
