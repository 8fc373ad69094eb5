/*
 * Binds the toolbox screen's four clickable tile views and four image views onto a
 * ToolBoxSurfaceActivity, and clears them again. inject lets the parent injector bind its fields
 * first, then looks up each view here by resource id. reset runs the parent reset, then nulls the
 * same set of fields. The field lists in inject and reset must be kept in step when a field is
 * added or removed.
 */
package com.norvanor.bethune.ui.tools.ToolsBox;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ToolBoxSurfaceActivity$$ViewInjector<F extends ToolBoxSurfaceActivity>
        extends MVPBaseActivity$$ViewInjector<F> {
    @Override
    public void inject(final ButterKnife.Finder finder, final F target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // source, so a layout lacking any of these ids stops injection at that point.
        view = finder.findRequiredView(source, R.id.tool_first, "field 'toolFirst'");
        target.toolFirst = view;
        view = finder.findRequiredView(source, R.id.tool_second, "field 'toolSecond'");
        target.toolSecond = view;
        view = finder.findRequiredView(source, R.id.tool_third, "field 'toolThird'");
        target.toolThird = view;
        view = finder.findRequiredView(source, R.id.tool_five, "field 'toolFive'");
        target.toolFive = view;
        view = finder.findRequiredView(source, R.id.tool_first_img, "field 'firstImage'");
        // castView converts the found view to ImageView, naming the same field in its error if the
        // layout element has another type.
        target.firstImage = (ImageView) finder.castView(view, R.id.tool_first_img, "field 'firstImage'");
        view = finder.findRequiredView(source, R.id.tool_second_img, "field 'secondImage'");
        target.secondImage = (ImageView) finder.castView(view, R.id.tool_second_img, "field 'secondImage'");
        view = finder.findRequiredView(source, R.id.tool_third_img, "field 'thirdImage'");
        target.thirdImage = (ImageView) finder.castView(view, R.id.tool_third_img, "field 'thirdImage'");
        view = finder.findRequiredView(source, R.id.tool_five_img, "field 'fiveImage'");
        target.fiveImage = (ImageView) finder.castView(view, R.id.tool_five_img, "field 'fiveImage'");
    }

    @Override
    public void reset(F target) {
        super.reset(target);

        target.toolFirst = null;
        target.toolSecond = null;
        target.toolThird = null;
        target.toolFive = null;
        target.firstImage = null;
        target.secondImage = null;
        target.thirdImage = null;
        target.fiveImage = null;
    }
}
