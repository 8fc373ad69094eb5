/*
 * Binds the five view fields of a DiscoveryFragment to views found by id in a source view, and
 * nulls them again in reset.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class DiscoveryFragment$$ViewInjector<T extends DiscoveryFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from the source, naming the field in its message.
   * castView converts the found View to the field's declared type, such as AutoCompleteTextView
   * for etSearch. ButterKnife.inject in the fragment's onCreateView reaches this method.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.layoutClearSearchText = finder.findRequiredView(source, R.id.layout_clear_search_text, "field 'layoutClearSearchText'");
    target.searchText = finder.castView(finder.findRequiredView(source, R.id.search_text, "field 'searchText'"), R.id.search_text, "field 'searchText'");
    target.voiceImageView = finder.castView(finder.findRequiredView(source, R.id.voiceImageView, "field 'voiceImageView'"), R.id.voiceImageView, "field 'voiceImageView'");
    target.backView = finder.findRequiredView(source, R.id.back_view, "field 'backView'");
  }

  /**
   * Clears every bound field, so the fragment holds no view references after a reset.
   */
  @Override public void reset(T target) {
    target.etSearch = null;
    target.layoutClearSearchText = null;
    target.searchText = null;
    target.voiceImageView = null;
    target.backView = null;
  }
}
