/*
 * ButterKnife injector for DiscoveryArticleMoreActivity. After the base activity's bindings, it
 * binds the pinned-header result list, the type and count labels and the multi-state container;
 * reset clears them in the same order.
 */
package com.norvanor.bethune.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class DiscoveryArticleMoreActivity$$ViewInjector<T extends DiscoveryArticleMoreActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Base fields are bound before this activity's own four.
        super.inject(finder, target, source);

        target.slhLvSearchDesc = finder.castView((View) finder.findRequiredView(source, R.id.slh_lv_searchdesc, "field 'slhLvSearchDesc'"), R.id.slh_lv_searchdesc, "field 'slhLvSearchDesc'");
        target.searchResultType = finder.castView((View) finder.findRequiredView(source, R.id.search_result_type, "field 'searchResultType'"), R.id.search_result_type, "field 'searchResultType'");
        target.searchResultNum = finder.castView((View) finder.findRequiredView(source, R.id.search_result_num, "field 'searchResultNum'"), R.id.search_result_num, "field 'searchResultNum'");
        target.mMainMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'"), R.id.main_container, "field 'mMainMultiStateView'");
    }

    @Override
    public void reset(T target) {
        // The base reset runs before this class's four fields are nulled.
        super.reset(target);

        target.slhLvSearchDesc = null;
        target.searchResultType = null;
        target.searchResultNum = null;
        target.mMainMultiStateView = null;

    }
}
