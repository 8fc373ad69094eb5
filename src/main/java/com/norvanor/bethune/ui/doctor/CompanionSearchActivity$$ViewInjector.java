/*
 * Binds the eight view fields of CompanionSearchActivity from their layout ids once the base
 * injector has bound its own fields, and reset clears them again in the same order.
 */
package com.norvanor.bethune.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class CompanionSearchActivity$$ViewInjector<T extends com.norvanor.bethune.ui.doctor.CompanionSearchActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass runs first, so the base activity's fields are bound before this class's
    // fields.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the field description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    view = finder.findRequiredView(source, R.id.back_view, "field 'backView'");
    // backView is declared as a plain View, so no cast is needed.
    target.backView = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.voiceImageView, "field 'voiceImageView'");
    target.voiceImageView = finder.castView(view, R.id.voiceImageView, "field 'voiceImageView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.layout_clear_search_text, "field 'layoutClearSearchText'");
    target.layoutClearSearchText = finder.castView(view, R.id.layout_clear_search_text, "field 'layoutClearSearchText'");
    view = finder.findRequiredView(source, R.id.search_resultlayout, "field 'searchResultlayout'");
    target.searchResultlayout = finder.castView(view, R.id.search_resultlayout, "field 'searchResultlayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void reset(T target) {
    // Nulling every field after the base reset leaves the activity holding none of the injected
    // views.
    super.reset(target);

    target.backImg = null;
    target.backView = null;
    target.etSearch = null;
    target.voiceImageView = null;
    target.searchText = null;
    target.layoutClearSearchText = null;
    target.searchResultlayout = null;
    target.container = null;
  }
}
