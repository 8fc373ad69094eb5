/*
 * Binds the two view fields of VaccineListActivity to their layout views after the parent injector
 * binds its own, and clears them again in reset. findRequiredView fails with the quoted field
 * description if an id is missing from the layout.
 */
package com.norvanor.bethune.ui.archive.vaccine;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class VaccineListActivity$$ViewInjector<T extends VaccineListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the base activity's fields first, so both levels are set before inject
    // returns.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.slh_lv_vaccines, "field 'lvVaccines'");
    target.lvVaccines = (StickyListHeadersListView) finder.castView(view, R.id.slh_lv_vaccines, "field 'lvVaccines'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = (MultiStateView) finder.castView(view, R.id.main_container, "field 'mainContainer'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.lvVaccines = null;
    target.mainContainer = null;
  }
}
