/*
 * Binds the fragment's five view fields to views looked up by resource id, and clears them again.
 * inject fetches each required view from the given source and casts it to the field's type. reset
 * sets every field back to null, so the fragment holds no view references after teardown.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

// Generated code from Butter Knife. Do not modify!
public class AnalyzingAdviceFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.AnalyzingAdviceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Butter Knife's findRequiredView fails instead of returning null when the id is absent, and
    // the quoted field name goes into that error.
    view = finder.findRequiredView(source, R.id.tv_advice_detail, "field 'tvAdviceDetail'");
    target.tvAdviceDetail = (TextView) finder.castView(view, R.id.tv_advice_detail, "field 'tvAdviceDetail'");
    view = finder.findRequiredView(source, R.id.tv_analyze_detail, "field 'tvAnalyzedDetail'");
    target.tvAnalyzedDetail = (TextView) finder.castView(view, R.id.tv_analyze_detail, "field 'tvAnalyzedDetail'");
    view = finder.findRequiredView(source, R.id.btn_to_collect_data_page, "field 'btnToCollectDataPage'");
    target.btnToCollectDataPage = (Button) finder.castView(view, R.id.btn_to_collect_data_page, "field 'btnToCollectDataPage'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    // No cast is needed because llContainer is declared as a plain View.
    target.llContainer = view;
    view = finder.findRequiredView(source, R.id.tv_terms_and_tips, "field 'tvTermsAndTips'");
    target.tvTermsAndTips = (TextView) finder.castView(view, R.id.tv_terms_and_tips, "field 'tvTermsAndTips'");
  }

  @Override public void reset(T target) {
    target.tvAdviceDetail = null;
    target.tvAnalyzedDetail = null;
    target.btnToCollectDataPage = null;
    target.llContainer = null;
    target.tvTermsAndTips = null;
  }
}
