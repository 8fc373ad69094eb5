/*
 * Binds StarredPostsActivity's list view and empty-hint view by resource id into the activity's
 * fields after the base activity's own bindings, and clears those fields again on reset.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class StarredPostsActivity$$ViewInjector<T extends com.norvanor.bethune.ui.discovery.StarredPostsActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // source, so both views must exist in the activity's content view.
        view = (View) finder.findRequiredView(source, R.id.lv_starred_posts, "field 'lvStarredPosts'");
        target.lvStarredPosts = finder.castView(view, R.id.lv_starred_posts, "field 'lvStarredPosts'");
        view = (View) finder.findRequiredView(source, R.id.tv_empty_starred_posts_hint, "field 'tvEmptyHint'");
        target.tvEmptyHint = finder.castView(view, R.id.tv_empty_starred_posts_hint, "field 'tvEmptyHint'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        // Nulls the two fields after the base reset, so the activity stops holding these view
        // references.
        target.lvStarredPosts = null;
        target.tvEmptyHint = null;
    }
}
