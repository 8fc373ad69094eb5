/*
 * Binds the four view fields of NewArchiveFragment from a view hierarchy and clears them again.
 * inject looks up each id through the Finder and casts the result to the field's type.
 * findRequiredView fails when an id is missing, and the quoted text names the field in that
 * failure. reset nulls the same four fields so the fragment stops holding its views.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class NewArchiveFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.NewArchiveFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_archive, "field 'vpArchive'");
    target.vpArchive = finder.castView(view, R.id.vp_archive, "field 'vpArchive'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.main_container, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.rv_carouse_indicator, "field 'rvCarouseIndicator'");
    target.rvCarouseIndicator = finder.castView(view, R.id.rv_carouse_indicator, "field 'rvCarouseIndicator'");
    view = finder.findRequiredView(source, R.id.img_switch_user, "field 'imgSwitchUser'");
    target.imgSwitchUser = finder.castView(view, R.id.img_switch_user, "field 'imgSwitchUser'");
  }

  /**
   * Must clear exactly the fields that inject sets.
   */
  @Override public void reset(T target) {
    target.vpArchive = null;
    target.multiStateView = null;
    target.rvCarouseIndicator = null;
    target.imgSwitchUser = null;
  }
}
