/*
 * Binds DiscoveryWebFragment's web view, error layout, content layout and progress bar by resource
 * id, and reset nulls all four. ButterKnife.inject in the fragment's onCreateView runs inject,
 * which fails with the quoted field description when an id is missing from the layout.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.tencent.smtt.sdk.WebView;

public class DiscoveryWebFragment$$ViewInjector<T extends com.norvanor.bethune.ui.discovery.DiscoveryWebFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView converts each found view to the declared field type, so a layout view of a
        // different type fails here.
        target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
        target.empty_error = finder.castView((View) finder.findRequiredView(source, R.id.rl_empty_error, "field 'empty_error'"), R.id.rl_empty_error, "field 'empty_error'");
        target.frame_content = finder.castView((View) finder.findRequiredView(source, R.id.web_view_content, "field 'frame_content'"), R.id.web_view_content, "field 'frame_content'");
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        // After reset, callbacks such as onPageLoaded see null fields.
        target.webView = null;
        target.empty_error = null;
        target.frame_content = null;
        target.progressBar = null;
    }
}
