/*
 * Binds the views of VaccineDetailActivity's layout to its fields by resource id, and clears them
 * again. inject first lets the base activity bind its own views. It then looks up each id in
 * source, casts the view to the field's type and assigns it. reset mirrors this by nulling each
 * field after the base reset.
 */
package com.norvanor.bethune.ui.archive.vaccine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.StrokeTextView;

public class VaccineDetailActivity$$ViewInjector<T extends VaccineDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView fails with an exception that names the field when the id is absent.
    // containerOfHeader is a plain View, so it needs no cast.
    view = (View) finder.findRequiredView(source, R.id.container_of_header, "field 'containerOfHeader'");
    target.containerOfHeader = view;
    view = (View) finder.findRequiredView(source, R.id.tv_vaccine_name, "field 'tvVaccineName'");
    target.tvVaccineName = (StrokeTextView) finder.castView(view, R.id.tv_vaccine_name, "field 'tvVaccineName'");
    // The tv_dose_rate view is the one assigned to tvVaccineDose.
    view = (View) finder.findRequiredView(source, R.id.tv_dose_rate, "field 'tvVaccineDose'");
    target.tvVaccineDose = (TextView) finder.castView(view, R.id.tv_dose_rate, "field 'tvVaccineDose'");
    view = (View) finder.findRequiredView(source, R.id.tv_vaccine_type, "field 'tvVaccineType'");
    target.tvVaccineType = (TextView) finder.castView(view, R.id.tv_vaccine_type, "field 'tvVaccineType'");
    view = (View) finder.findRequiredView(source, R.id.cb_change_vaccine_status, "field 'cb'");
    target.cb = (CheckBox) finder.castView(view, R.id.cb_change_vaccine_status, "field 'cb'");
    view = (View) finder.findRequiredView(source, R.id.tv_vaccine_detail_intro, "field 'tvVaccineDetailIntro'");
    target.tvVaccineDetailIntro = (TextView) finder.castView(view, R.id.tv_vaccine_detail_intro, "field 'tvVaccineDetailIntro'");
    view = (View) finder.findRequiredView(source, R.id.ll_vaccine_detail_faq, "field 'faqContainer'");
    target.faqContainer = (LinearLayout) finder.castView(view, R.id.ll_vaccine_detail_faq, "field 'faqContainer'");
  }

  /**
   * Nulling each field drops the activity's references to these views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.containerOfHeader = null;
    target.tvVaccineName = null;
    target.tvVaccineDose = null;
    target.tvVaccineType = null;
    target.cb = null;
    target.tvVaccineDetailIntro = null;
    target.faqContainer = null;
  }
}
