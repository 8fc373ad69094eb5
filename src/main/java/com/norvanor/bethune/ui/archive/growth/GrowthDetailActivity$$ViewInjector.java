/*
 * Binds the sticky list view of GrowthDetailActivity by id and clears it again, on top of the base
 * activity's injector.
 */
package com.norvanor.bethune.ui.archive.growth;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

// A generated class to inject onto properties of the target class, should not be referenced directly.
public class GrowthDetailActivity$$ViewInjector<T extends GrowthDetailActivity> extends MVPBaseActivity$$ViewInjector<T>  {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The base activity's views are bound first; findRequiredView then fails if
        // slh_lv_growthdesc is missing from the layout.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.slh_lv_growthdesc, "field 'lvGrwothDescs'");
        target.lvGrwothDescs = (StickyListHeadersListView)  finder.castView(view, R.id.slh_lv_growthdesc, "field 'lvGrwothDescs'");
    }

    @Override
    public void reset(T target) {
        // Runs the base reset as well, then drops the list reference so the view is no longer
        // held.
        super.reset(target);

        target.lvGrwothDescs = null;
    }
}
