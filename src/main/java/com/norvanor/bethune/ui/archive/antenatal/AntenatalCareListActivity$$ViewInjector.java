/*
 * Binds the list screen's two views to the activity's fields and clears them again on reset. In
 * both inject and reset the parent injector runs first, so the base screen's fields are handled
 * before these.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class AntenatalCareListActivity$$ViewInjector<T extends AntenatalCareListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the layout has no view with this id. The text argument names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.rv_antenatal_care_list, "field 'rvAntenatalList'");
    target.rvAntenatalList = finder.castView(view, R.id.rv_antenatal_care_list, "field 'rvAntenatalList'");
    view = finder.findRequiredView(source, R.id.tv_click_to_reload, "field 'tvClickReload'");
    target.tvClickReload = finder.castView(view, R.id.tv_click_to_reload, "field 'tvClickReload'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.rvAntenatalList = null;
    target.tvClickReload = null;
  }
}
