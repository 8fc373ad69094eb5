/*
 * Binds the views in PageViewActivity's layout to its fields through ButterKnife, and unbinds them
 * again. inject finds each required view by id, casts it to the field's type and assigns it; reset
 * sets the same fields back to null. Both methods call the base class first, so the fields
 * MVPBaseActivity declares are handled as well.
 */
package com.norvanor.bethune.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.tencent.smtt.sdk.WebView;

public class PageViewActivity$$ViewInjector<T extends PageViewActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so every one of
    // these views must be present in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.page_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.page_progress_bar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.close_page_btn, "field 'closeBtn'");
    target.closeBtn = (Button) finder.castView(view, R.id.close_page_btn, "field 'closeBtn'");
    view = (View) finder.findRequiredView(source, R.id.web_view_content, "field 'web_content'");
    target.web_content = (LinearLayout) finder.castView(view, R.id.web_view_content, "field 'web_content'");
    view = (View) finder.findRequiredView(source, R.id.rl_empty_error, "field 'rlEmptyError'");
    target.rlEmptyError = (RelativeLayout) finder.castView(view, R.id.rl_empty_error, "field 'rlEmptyError'");
  }

  /**
   * Drops the references to the views so the activity no longer holds them once they are released.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.webView = null;
    target.progressBar = null;
    target.closeBtn = null;
    target.web_content = null;
    target.rlEmptyError = null;
  }
}
