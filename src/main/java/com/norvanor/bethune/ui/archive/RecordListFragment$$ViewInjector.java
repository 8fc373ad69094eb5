/*
 * Binds the five view fields of a RecordListFragment to views in its inflated layout and later
 * clears them. inject looks up each view by id with findRequiredView, which throws if the id is
 * missing, and then casts it to the field's type with castView. The exception is
 * llHeaderContainer, which is stored as a plain View. reset sets the same five fields back to
 * null.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class RecordListFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.RecordListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvEmptyDataHint'");
    target.tvEmptyDataHint = finder.castView(view, R.id.tv_hint, "field 'tvEmptyDataHint'");
    view = finder.findRequiredView(source, R.id.ll_header_container, "field 'llHeaderContainer'");
    target.llHeaderContainer = view;
    view = finder.findRequiredView(source, R.id.tv_count_unit, "field 'tvCountUnit'");
    target.tvCountUnit = finder.castView(view, R.id.tv_count_unit, "field 'tvCountUnit'");
    // The view id rv_weight_list is bound to the field rvDataList, so the two names differ here.
    view = finder.findRequiredView(source, R.id.rv_weight_list, "field 'rvDataList'");
    target.rvDataList = finder.castView(view, R.id.rv_weight_list, "field 'rvDataList'");
    view = finder.findRequiredView(source, R.id.tv_data_type, "field 'tvDataType'");
    target.tvDataType = finder.castView(view, R.id.tv_data_type, "field 'tvDataType'");
  }

  @Override public void reset(T target) {
    target.tvEmptyDataHint = null;
    target.llHeaderContainer = null;
    target.tvCountUnit = null;
    target.rvDataList = null;
    target.tvDataType = null;
  }
}
