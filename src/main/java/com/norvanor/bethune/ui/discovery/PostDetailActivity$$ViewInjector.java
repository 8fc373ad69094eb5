/*
 * Binds the post detail screen's views by resource ID onto PostDetailActivity's fields, after the
 * base screen's own bindings, and clears them again on reset.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class PostDetailActivity$$ViewInjector<T extends PostDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  /**
   * Calls super first so the base class's fields are bound. findRequiredView throws, naming the
   * quoted field, if an ID is missing from the source. castView casts the view to the field's
   * declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webView_post_detail, "field 'webView'"), R.id.webView_post_detail, "field 'webView'");
    target.llMoreColumnPosts = (View) finder.findRequiredView(source, R.id.ll_more_column_posts_container, "field 'llMoreColumnPosts'");
    target.tvPostColumnName = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_column_name, "field 'tvPostColumnName'"), R.id.tv_post_column_name, "field 'tvPostColumnName'");
    target.containerOfContent = (View) finder.findRequiredView(source, R.id.container_of_content, "field 'containerOfContent'");
    target.tvHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty_hint, "field 'tvHint'"), R.id.tv_empty_hint, "field 'tvHint'");
  }

  /**
   * Nulls each field set in inject so the target stops holding its views; super clears the base
   * class's fields.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.webView = null;
    target.llMoreColumnPosts = null;
    target.tvPostColumnName = null;
    target.containerOfContent = null;
    target.tvHint = null;
  }
}
