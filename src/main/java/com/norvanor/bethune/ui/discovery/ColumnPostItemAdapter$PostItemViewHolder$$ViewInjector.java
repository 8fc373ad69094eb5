/*
 * ButterKnife view injector for ColumnPostItemAdapter's row holder: inject binds three row views
 * by id into the holder's fields, and reset clears them again.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ColumnPostItemAdapter$PostItemViewHolder$$ViewInjector<T extends com.norvanor.bethune.ui.discovery.ColumnPostItemAdapter.PostItemViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the row layout, and castView then casts
        // the found view to the field's declared type.
        target.tvPostTitle = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_post_title, "field 'tvPostTitle'")
                , R.id.tv_post_title, "field 'tvPostTitle'");
        target.tvFriendlyTime = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_post_column, "field 'tvFriendlyTime'")

                , R.id.tv_post_column, "field 'tvFriendlyTime'");
        target.ivTitleImage = finder.castView((View) finder.findRequiredView(
                source, R.id.iv_title_img, "field 'ivTitleImage'")

                , R.id.iv_title_img, "field 'ivTitleImage'");
    }

    /**
     * Nulls every bound field so the holder no longer references the row's views.
     */
    @Override
    public void reset(T target) {

        target.tvPostTitle = null;
        target.tvFriendlyTime = null;
        target.ivTitleImage = null;

    }
}
