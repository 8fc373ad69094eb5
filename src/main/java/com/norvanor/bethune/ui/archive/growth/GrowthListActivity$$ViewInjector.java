/*
 * Binds the activity's list view and multi-state container from the layout into its fields after
 * the parent injector has bound its own views, and nulls both fields on reset. Each lookup passes
 * a description naming its field so that a missing view can be reported.
 */
package com.norvanor.bethune.ui.archive.growth;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;

public class GrowthListActivity$$ViewInjector<T extends GrowthListActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.slh_lv_growth, "field 'mLvGrowth'");
        target.mLvGrowth = (ListView) finder.castView(view, R.id.slh_lv_growth, "field 'mLvGrowth'");
        view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
        target.mainContainer = (MultiStateView) finder.castView(view, R.id.main_container, "field 'mainContainer'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Clearing the fields means the activity no longer holds these views after reset.
        target.mLvGrowth = null;
        target.mainContainer = null;
    }
}
