/*
 * Binds PregnantStatusActivity's view fields to the views of its layout. inject looks up each view
 * by resource id, casts it to the field's type and assigns it, and reset sets the same fields back
 * to null. Both methods call the base class's inject or reset first, so views declared on
 * MVPBaseActivity are handled before this activity's own. ButterKnife.inject in the activity
 * drives inject, so it must run after setContentView or the lookups find nothing.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

/**
 * T is bounded to PregnantStatusActivity so inject can assign the activity's package-private
 * fields directly, without reflection.
 */
public class PregnantStatusActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.PregnantStatusActivity>
  extends MVPBaseActivity$$ViewInjector<T>
{
  /**
   * source is the object searched through finder; here it is the activity passed to
   * ButterKnife.inject.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Runs first so the base class's views are bound before this class's own.
    super.inject(finder, target, source);
    // findRequiredView fails if the id is absent from the layout, and castView fails if the view
    // has another type; the quoted field description is used in those failure messages.
    target.pregnantStatusText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.pregnant_spinner, "field 'pregnantStatusText'"), R.id.pregnant_spinner, "field 'pregnantStatusText'"));
    target.pregstatusView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.pregstatus_view, "field 'pregstatusView'"), R.id.pregstatus_view, "field 'pregstatusView'"));
    target.expectedChildBirthDateTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.expected_childbirthdate_tv, "field 'expectedChildBirthDateTv'"), R.id.expected_childbirthdate_tv, "field 'expectedChildBirthDateTv'"));
    target.pregDayView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.pregday_view, "field 'pregDayView'"), R.id.pregday_view, "field 'pregDayView'"));
    // This field takes the custom SimpleDecimalPickerItemView, so the layout view under
    // sdp_pre_weight must be of that class or castView fails.
    target.sdpPreWeight = ((SimpleDecimalPickerItemView)finder.castView((View)finder.findRequiredView(source, R.id.sdp_pre_weight, "field 'sdpPreWeight'"), R.id.sdp_pre_weight, "field 'sdpPreWeight'"));
    target.readyPregnantDateTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ready_pregnantdate_tv, "field 'readyPregnantDateTv'"), R.id.ready_pregnantdate_tv, "field 'readyPregnantDateTv'"));
    // The id is written preparetime_View with a capital V, matching R.id as it stands.
    target.preparetimeView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.preparetime_View, "field 'preparetimeView'"), R.id.preparetime_View, "field 'preparetimeView'"));
    target.mumPregnanttimeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.mum_pregnanttime_tv, "field 'mumPregnanttimeTv'"), R.id.mum_pregnanttime_tv, "field 'mumPregnanttimeTv'"));
    target.mumPregnanttimeView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.mum_pregnanttime_view, "field 'mumPregnanttimeView'"), R.id.mum_pregnanttime_view, "field 'mumPregnanttimeView'"));
    target.mumMenstruationperiodTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.mum_menstruationperiod_tv, "field 'mumMenstruationperiodTv'"), R.id.mum_menstruationperiod_tv, "field 'mumMenstruationperiodTv'"));
    target.mumMenstruationperiodView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.mum_menstruationperiod_view, "field 'mumMenstruationperiodView'"), R.id.mum_menstruationperiod_view, "field 'mumMenstruationperiodView'"));
    target.menstruationnormalView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.menstruationnormal_view, "field 'menstruationnormalView'"), R.id.menstruationnormal_view, "field 'menstruationnormalView'"));
    target.menstruationnormalTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.menstruationnormal_tv, "field 'menstruationnormalTv'"), R.id.menstruationnormal_tv, "field 'menstruationnormalTv'"));
    target.mumMenstruationCycleTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.mum_menstruationcycle_tv, "field 'mumMenstruationCycleTv'"), R.id.mum_menstruationcycle_tv, "field 'mumMenstruationCycleTv'"));
    target.mumMenstruationCycleView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.mum_menstruationcycle_view, "field 'mumMenstruationCycleView'"), R.id.mum_menstruationcycle_view, "field 'mumMenstruationCycleView'"));
    target.lastmenstruationTimeView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lastmenstruation_time_view, "field 'lastmenstruationTimeView'"), R.id.lastmenstruation_time_view, "field 'lastmenstruationTimeView'"));
    target.lastmenstruationTimeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.lastmenstruation_time_tv, "field 'lastmenstruationTimeTv'"), R.id.lastmenstruation_time_tv, "field 'lastmenstruationTimeTv'"));
    target.sdpPreWeightView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.sdp_pre_weight_view, "field 'sdpPreWeightView'"), R.id.sdp_pre_weight_view, "field 'sdpPreWeightView'"));
    target.pregnantheadView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.pregnanthead_view, "field 'pregnantheadView'"), R.id.pregnanthead_view, "field 'pregnantheadView'"));
  }
  
  /**
   * Clears every field that inject set, so the activity holds no view references afterwards;
   * nothing else is released.
   */
  public void reset(T target)
  {
    // Base fields are cleared first, mirroring the order in inject.
    super.reset(target);
    target.pregnantStatusText = null;
    target.pregstatusView = null;
    target.expectedChildBirthDateTv = null;
    target.pregDayView = null;
    target.sdpPreWeight = null;
    target.readyPregnantDateTv = null;
    target.preparetimeView = null;
    target.mumPregnanttimeTv = null;
    target.mumPregnanttimeView = null;
    target.mumMenstruationperiodTv = null;
    target.mumMenstruationperiodView = null;
    target.menstruationnormalView = null;
    target.menstruationnormalTv = null;
    target.mumMenstruationCycleTv = null;
    target.mumMenstruationCycleView = null;
    target.lastmenstruationTimeView = null;
    target.lastmenstruationTimeTv = null;
    target.sdpPreWeightView = null;
    target.pregnantheadView = null;
  }
}
