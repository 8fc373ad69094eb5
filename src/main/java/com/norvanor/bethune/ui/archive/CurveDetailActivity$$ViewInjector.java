/*
 * Binds the curve detail screen's views into CurveDetailActivity fields by resource id through a
 * ButterKnife finder, and clears them again. inject first lets the base injector bind its own
 * fields, then looks up each view and casts it to the field's type. reset does the same in
 * reverse: it runs the base reset, then nulls every field that inject set. Required lookups fail
 * with the quoted field description when the id is missing. Optional lookups can leave a field
 * null, which is why the activity null-checks those views before using them.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * T is bounded by CurveDetailActivity so the package-private view fields of that activity can be
 * assigned directly.
 */
public class CurveDetailActivity$$ViewInjector<T extends CurveDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rb_all_months, "field 'rbAllMonths'");
        T t = target;
        t.rbAllMonths = finder.castView(view, R.id.rb_all_months, "field 'rbAllMonths'");
        view = finder.findRequiredView(source, R.id.rb_one_month, "field 'rbOneMonth'");
        t.rbOneMonth = finder.castView(view, R.id.rb_one_month, "field 'rbOneMonth'");
        view = finder.findRequiredView(source, R.id.rb_six_month, "field 'rbSixMonth'");
        t.rbSixMonth = finder.castView(view, R.id.rb_six_month, "field 'rbSixMonth'");
        view = finder.findRequiredView(source, R.id.rg_months, "field 'rgMonths'");
        // Only the RadioGroup assignment carries an explicit cast; the other assignments rely on
        // castView's generic return type to match the field.
        t.rgMonths = (RadioGroup) finder.castView(view, R.id.rg_months, "field 'rgMonths'");
        // The ids scale, img_status, data_description, fab, img_logo, all_data and related_reading
        // may be absent from the layout. For these, findOptionalView passes no description, and
        // castView still receives one for its error message if the view has the wrong type.
        view = finder.findOptionalView(source, R.id.scale, null);
        t.imgScale = finder.castView(view, R.id.scale, "field 'imgScale'");
        view = finder.findRequiredView(source, R.id.line_chart, "field 'lineChart'");
        t.lineChart = finder.castView(view, R.id.line_chart, "field 'lineChart'");
        view = finder.findRequiredView(source, R.id.title, "field 'titleData'");
        t.titleData = finder.castView(view, R.id.title, "field 'titleData'");
        view = finder.findRequiredView(source, R.id.time, "field 'timeDay'");
        t.timeDay = finder.castView(view, R.id.time, "field 'timeDay'");
        view = finder.findRequiredView(source, R.id.suggestion, "field 'suggestionTv'");
        t.suggestionTv = finder.castView(view, R.id.suggestion, "field 'suggestionTv'");
        view = finder.findRequiredView(source, R.id.data_change, "field 'dataChange'");
        t.dataChange = finder.castView(view, R.id.data_change, "field 'dataChange'");
        view = finder.findOptionalView(source, R.id.img_status, null);
        t.imgStatus = finder.castView(view, R.id.img_status, "field 'imgStatus'");
        view = finder.findOptionalView(source, R.id.data_description, null);
        t.dataDescription = finder.castView(view, R.id.data_description, "field 'dataDescription'");
        view = finder.findOptionalView(source, R.id.fab, null);
        t.faButton = finder.castView(view, R.id.fab, "field 'faButton'");
        view = finder.findOptionalView(source, R.id.img_logo, null);
        t.imgLogo = finder.castView(view, R.id.img_logo, "field 'imgLogo'");
        view = finder.findOptionalView(source, R.id.all_data, null);
        t.tvAllData = finder.castView(view, R.id.all_data, "field 'tvAllData'");
        view = finder.findOptionalView(source, R.id.related_reading, null);
        t.tvRelatedReading = finder.castView(view, R.id.related_reading, "field 'tvRelatedReading'");

    }

    @Override
    public void reset(T t) {
        // Nulling each field drops the activity's references to the views, so nothing keeps a view
        // reachable through the activity after unbinding.
        super.reset(t);
        t.rbAllMonths = null;
        t.rbOneMonth = null;
        t.rbSixMonth = null;
        t.rgMonths = null;
        t.imgScale = null;
        t.lineChart = null;
        t.titleData = null;
        t.timeDay = null;
        t.suggestionTv = null;
        t.dataChange = null;
        t.imgStatus = null;
        t.dataDescription = null;
        t.faButton = null;
        t.imgLogo = null;
        t.tvAllData = null;
        t.tvRelatedReading = null;

    }
}
