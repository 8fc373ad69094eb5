/*
 * Binds the search fragment's twelve layout views to its fields, and clears them again when its
 * view goes away. Each field is looked up by resource id in the given source and cast where the
 * field type needs it. A missing view fails at bind time instead of later, when the field is used.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverSearchFragment$$ViewInjector<T extends com.norvanor.bethune.ui.discovery.DiscoverSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids stops the bind with
   * an error naming the field in the quoted description. Fields typed as plain View are assigned
   * directly, and typed fields go through castView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slh_lv_searchdesc, "field 'slhLvSearchDesc'");
    target.slhLvSearchDesc = finder.castView(view, R.id.slh_lv_searchdesc, "field 'slhLvSearchDesc'");
    view = finder.findRequiredView(source, R.id.historylayout, "field 'histroyLayout'");
    target.histroyLayout = view;
    view = finder.findRequiredView(source, R.id.record_container, "field 'recordContainer'");
    target.recordContainer = view;
    view = finder.findRequiredView(source, R.id.listview_history, "field 'listViewHistory'");
    target.listViewHistory = finder.castView(view, R.id.listview_history, "field 'listViewHistory'");
    view = finder.findRequiredView(source, R.id.hotspotlayout, "field 'hotSpotLayout'");
    target.hotSpotLayout = view;
    view = finder.findRequiredView(source, R.id.tagspotcontainerLayout2, "field 'tagSpotContainerLayout2'");
    target.tagSpotContainerLayout2 = finder.castView(view, R.id.tagspotcontainerLayout2, "field 'tagSpotContainerLayout2'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'");
    target.mMainMultiStateView = finder.castView(view, R.id.main_container, "field 'mMainMultiStateView'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = view;
    view = finder.findRequiredView(source, R.id.hotspot_view, "field 'hotSpotView'");
    target.hotSpotView = view;
    view = finder.findRequiredView(source, R.id.consult_doctor, "field 'consultDoctor'");
    target.consultDoctor = finder.castView(view, R.id.consult_doctor, "field 'consultDoctor'");
    view = finder.findRequiredView(source, R.id.search_null, "field 'searchNull'");
    target.searchNull = finder.castView(view, R.id.search_null, "field 'searchNull'");
    view = finder.findRequiredView(source, R.id.clear_searchhistory, "field 'clearSearchHistory'");
    target.clearSearchHistory = finder.castView(view, R.id.clear_searchhistory, "field 'clearSearchHistory'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to a destroyed view
   * hierarchy. It must run only after inject, and the fragment does this from onDestroyView.
   */
  @Override public void reset(T target) {
    target.slhLvSearchDesc = null;
    target.histroyLayout = null;
    target.recordContainer = null;
    target.listViewHistory = null;
    target.hotSpotLayout = null;
    target.tagSpotContainerLayout2 = null;
    target.mMainMultiStateView = null;
    target.layoutSearch = null;
    target.hotSpotView = null;
    target.consultDoctor = null;
    target.searchNull = null;
    target.clearSearchHistory = null;
  }
}
