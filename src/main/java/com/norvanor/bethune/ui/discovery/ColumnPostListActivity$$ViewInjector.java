/*
 * ButterKnife injector for ColumnPostListActivity that binds the posts list and its empty-state
 * hint after the base activity's views.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ColumnPostListActivity$$ViewInjector<T extends ColumnPostListActivity>
        extends MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base MVPBaseActivity fields are bound first, then this activity's own.
        super.inject(finder, target, source);
        target.lvPosts = finder.castView((View) finder.findRequiredView(
                source, R.id.lv_column_posts, "field 'lvPosts'")

                , R.id.lv_column_posts, "field 'lvPosts'");
        target.tvEmptyPostsHint = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_empty_column_posts_hint, "field 'tvEmptyPostsHint'")

                , R.id.tv_empty_column_posts_hint, "field 'tvEmptyPostsHint'");
    }

    @Override
    public void reset(T target) {
        // The base fields are reset first, then this activity's two fields are nulled.
        super.reset(target);

        target.lvPosts = null;
        target.tvEmptyPostsHint = null;
    }
}
