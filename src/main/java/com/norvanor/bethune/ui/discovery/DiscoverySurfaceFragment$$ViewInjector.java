/*
 * Binds DiscoverySurfaceFragment's post list and multi-state container by resource id when
 * ButterKnife.inject runs in onCreateView. reset nulls both fields when onDestroyView calls
 * ButterKnife.reset.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class DiscoverySurfaceFragment$$ViewInjector<T extends com.norvanor.bethune.ui.discovery.DiscoverySurfaceFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent from the
        // inflated layout.
        target.lvPosts = finder.castView((View) finder.findRequiredView(source, R.id.lv_posts, "field 'lvPosts'"), R.id.lv_posts, "field 'lvPosts'");
        target.mListMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.list_container, "field 'mListMultiStateView'"), R.id.list_container, "field 'mListMultiStateView'");
    }

    @Override
    public void reset(T target) {
        target.lvPosts = null;
        target.mListMultiStateView = null;
    }
}
