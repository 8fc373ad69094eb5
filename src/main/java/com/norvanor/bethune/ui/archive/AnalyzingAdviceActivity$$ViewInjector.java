/*
 * Binds three views of AnalyzingAdviceActivity into its fields, after the base injector has bound
 * the inherited ones, and clears them again on reset. Each view is looked up as required by id and
 * then cast, so a missing view or one of the wrong type fails in the finder with the quoted field
 * description instead of leaving a null field.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class AnalyzingAdviceActivity$$ViewInjector<T extends AnalyzingAdviceActivity>
        extends MVPBaseActivity$$ViewInjector<T>
{

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.lv_starred_posts, "field 'lvStarredPosts'");
        target.lvStarredPosts = (OverScrollListView) finder.castView(view, R.id.lv_starred_posts, "field 'lvStarredPosts'");
        view = finder.findRequiredView(source, R.id.tv_empty_starred_posts_hint, "field 'tvEmptyHint'");
        target.tvEmptyHint = (TextView) finder.castView(view, R.id.tv_empty_starred_posts_hint, "field 'tvEmptyHint'");
        view = finder.findRequiredView(source, R.id.main_container, "field 'multiStateView'");
        target.multiStateView = (MultiStateView) finder.castView(view, R.id.main_container, "field 'multiStateView'");
    }

    /**
     * Runs after the base reset so the activity keeps no references to its old views.
     */
    @Override public void reset(T target)
    {
        super.reset(target);

        target.lvStarredPosts = null;
        target.tvEmptyHint = null;
        target.multiStateView = null;
    }
}
