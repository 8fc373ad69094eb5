/*
 * Binds the post list row's seven views by resource ID onto a PostItemViewHolder, and nulls them
 * again on reset.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class PostItemAdapter$PostItemViewHolder$$ViewInjector<T extends PostItemAdapter.PostItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Throws, naming the quoted field, if any of the seven IDs is missing from the row. Each view is
   * cast to its field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvPostTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_title, "field 'tvPostTitle'"), R.id.tv_post_title, "field 'tvPostTitle'");
    target.tvPostColumn = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_column, "field 'tvPostColumn'"), R.id.tv_post_column, "field 'tvPostColumn'");
    target.ivTitleImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImage'"), R.id.iv_title_img, "field 'ivTitleImage'");
    target.tvOutline = finder.castView((View) finder.findRequiredView(source, R.id.search_outline, "field 'tvOutline'"), R.id.search_outline, "field 'tvOutline'");
    target.tvPageMore = finder.castView((View) finder.findRequiredView(source, R.id.page_more, "field 'tvPageMore'"), R.id.page_more, "field 'tvPageMore'");
    target.imgSourceUrl = finder.castView((View) finder.findRequiredView(source, R.id.img_source_url, "field 'imgSourceUrl'"), R.id.img_source_url, "field 'imgSourceUrl'");
    target.imgHotNew = finder.castView((View) finder.findRequiredView(source, R.id.img_hotnew, "field 'imgHotNew'"), R.id.img_hotnew, "field 'imgHotNew'");
  }

  /**
   * Clears each field set in inject so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.tvPostTitle = null;
    target.tvPostColumn = null;
    target.ivTitleImage = null;
    target.tvOutline = null;
    target.tvPageMore = null;
    target.imgSourceUrl = null;
    target.imgHotNew = null;
  }
}
