/*
 * Binds the record list screen's two views after the base class binds its own: inject looks up
 * each required view by id and casts it into the activity field, and reset sets those fields back
 * to null.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class RecordListActivity$$ViewInjector<T extends RecordListActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first, so the inherited fields are bound before these two.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list_container, "field 'mListMultiStateView'");
        target.mListMultiStateView = (MultiStateView) finder.castView(view, R.id.list_container, "field 'mListMultiStateView'");
        view = finder.findRequiredView(source, R.id.lv_posts, "field 'rvWeightList'");
        target.rvWeightList = (OverScrollListView) finder.castView(view, R.id.lv_posts, "field 'rvWeightList'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Once these are null, the activity's network callbacks see the screen as destroyed and
        // skip their view updates.
        target.mListMultiStateView = null;
        target.rvWeightList = null;
    }
}
