/*
 * Looks up the check item text view by id in the source and casts it into the holder's tvCheckItem
 * field, failing with the quoted field description if the id is missing. reset clears that field
 * again.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalCheckItemVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalCheckItemVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_antenatal_check_item, "field 'tvCheckItem'");
    target.tvCheckItem = finder.castView(view, R.id.tv_antenatal_check_item, "field 'tvCheckItem'");
  }

  @Override public void reset(T target) {
    target.tvCheckItem = null;
  }
}
