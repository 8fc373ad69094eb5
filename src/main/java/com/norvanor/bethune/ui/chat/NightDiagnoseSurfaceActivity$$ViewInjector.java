/*
 * Binds the six views of NightDiagnoseSurfaceActivity to its package-private fields after the base
 * injector has bound the inherited ones, and on reset clears the same six fields after the base
 * reset.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class NightDiagnoseSurfaceActivity$$ViewInjector<T extends NightDiagnoseSurfaceActivity> extends
        MVPBaseActivity$$ViewInjector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The inherited fields are bound first, and reset keeps the same order.
        super.inject(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field when the layout has no view
        // with this id, so a renamed id shows up here and not later as a null field.
        view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose'");
        // castView converts the found view to the field's declared type; a view of another class
        // under this id fails at this point.
        target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
        view = finder.findRequiredView(source, R.id.nightdiagnoseview, "field 'nightdiagnoseview'");
        target.nightdiagnoseview = finder.castView(view, R.id.nightdiagnoseview, "field 'nightdiagnoseview'");
        view = finder.findRequiredView(source, R.id.listview_record, "field 'listviewRecord'");
        target.listviewRecord = finder.castView(view, R.id.listview_record, "field 'listviewRecord'");
        view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
        target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
        view = finder.findRequiredView(source, R.id.main_view, "field 'mainView'");
        target.mainView = finder.castView(view, R.id.main_view, "field 'mainView'");
        view = finder.findRequiredView(source, R.id.suggestion_text, "field 'suggestionText'");
        target.suggestionText = finder.castView(view, R.id.suggestion_text, "field 'suggestionText'");
    }

    @Override
    public void reset(T target) {
        // Any use of these fields after reset sees null.
        super.reset(target);
        target.imgClose = null;
        target.nightdiagnoseview = null;
        target.listviewRecord = null;
        target.mainContainer = null;
        target.mainView = null;
        target.suggestionText = null;
    }
}
