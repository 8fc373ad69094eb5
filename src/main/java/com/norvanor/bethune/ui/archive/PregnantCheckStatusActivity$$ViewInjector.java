/*
 * Binds the views of the pregnancy-status screen into PregnantCheckStatusActivity's fields and
 * clears them again. inject first lets the parent injector bind its own fields. It then looks up
 * each required view by resource id in the source and casts it to the field's declared type. reset
 * works the same way, parent first, then setting every field bound here to null, so inject must
 * run before the activity touches any of these fields.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

/**
 * Generic over the activity type so a subclass of PregnantCheckStatusActivity can reuse these
 * bindings; it extends the parent activity's injector so one call chain binds both levels.
 */
public class PregnantCheckStatusActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.PregnantCheckStatusActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T>  {
  /**
   * source is the object searched for views, and finder decides how the lookup is done for that
   * kind of source.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings come first so the base activity's fields are ready before this class's
    // fields are assigned.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every id used here must exist in activity_pregnant_checkstatus; castView then
    // fails with the same description if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.rs_toolbar, "field 'rsToolbar'");
    target.rsToolbar = finder.castView(view, R.id.rs_toolbar, "field 'rsToolbar'");
    view = finder.findRequiredView(source, R.id.pregnant_spinner, "field 'pregnantSpinner'");
    target.pregnantSpinner = finder.castView(view, R.id.pregnant_spinner, "field 'pregnantSpinner'");
    view = finder.findRequiredView(source, R.id.pregstatus_view, "field 'pregstatusView'");
    target.pregstatusView = finder.castView(view, R.id.pregstatus_view, "field 'pregstatusView'");
    view = finder.findRequiredView(source, R.id.expected_childbirthdate_tv, "field 'expectedChildbirthdateTv'");
    target.expectedChildbirthdateTv = finder.castView(view, R.id.expected_childbirthdate_tv, "field 'expectedChildbirthdateTv'");
    view = finder.findRequiredView(source, R.id.pregday_view, "field 'pregdayView'");
    target.pregdayView = finder.castView(view, R.id.pregday_view, "field 'pregdayView'");
    view = finder.findRequiredView(source, R.id.sdp_pre_weight_view, "field 'sdpPreWeightView'");
    target.sdpPreWeightView = finder.castView(view, R.id.sdp_pre_weight_view, "field 'sdpPreWeightView'");
    view = finder.findRequiredView(source, R.id.sdp_pre_weight, "field 'sdpPreWeight'");
    target.sdpPreWeight = finder.castView(view, R.id.sdp_pre_weight, "field 'sdpPreWeight'");
    view = finder.findRequiredView(source, R.id.mum_pregnanttime_tv, "field 'mumPregnanttimeTv'");
    target.mumPregnanttimeTv = finder.castView(view, R.id.mum_pregnanttime_tv, "field 'mumPregnanttimeTv'");
    view = finder.findRequiredView(source, R.id.mum_pregnanttime_view, "field 'mumPregnanttimeView'");
    target.mumPregnanttimeView = finder.castView(view, R.id.mum_pregnanttime_view, "field 'mumPregnanttimeView'");
    view = finder.findRequiredView(source, R.id.pregnant_view, "field 'pregnantView'");
    target.pregnantView = finder.castView(view, R.id.pregnant_view, "field 'pregnantView'");
    view = finder.findRequiredView(source, R.id.ready_pregnantdate_tv, "field 'readyPregnantdateTv'");
    target.readyPregnantdateTv = finder.castView(view, R.id.ready_pregnantdate_tv, "field 'readyPregnantdateTv'");
    view = finder.findRequiredView(source, R.id.preparetime_View, "field 'preparetimeView'");
    target.preparetimeView = finder.castView(view, R.id.preparetime_View, "field 'preparetimeView'");
    view = finder.findRequiredView(source, R.id.lastmenstruation_time_tv, "field 'lastmenstruationTimeTv'");
    target.lastmenstruationTimeTv = finder.castView(view, R.id.lastmenstruation_time_tv, "field 'lastmenstruationTimeTv'");
    view = finder.findRequiredView(source, R.id.lastmenstruation_time_view, "field 'lastmenstruationTimeView'");
    target.lastmenstruationTimeView = finder.castView(view, R.id.lastmenstruation_time_view, "field 'lastmenstruationTimeView'");
    view = finder.findRequiredView(source, R.id.menstruationnormal_tv, "field 'menstruationnormalTv'");
    target.menstruationnormalTv = finder.castView(view, R.id.menstruationnormal_tv, "field 'menstruationnormalTv'");
    view = finder.findRequiredView(source, R.id.menstruationnormal_view, "field 'menstruationnormalView'");
    target.menstruationnormalView = finder.castView(view, R.id.menstruationnormal_view, "field 'menstruationnormalView'");
    view = finder.findRequiredView(source, R.id.mum_menstruationperiod_tv, "field 'mumMenstruationperiodTv'");
    target.mumMenstruationperiodTv = finder.castView(view, R.id.mum_menstruationperiod_tv, "field 'mumMenstruationperiodTv'");
    view = finder.findRequiredView(source, R.id.mum_menstruationperiod_view, "field 'mumMenstruationperiodView'");
    target.mumMenstruationperiodView = finder.castView(view, R.id.mum_menstruationperiod_view, "field 'mumMenstruationperiodView'");
    view = finder.findRequiredView(source, R.id.mum_menstruationcycle_tv, "field 'mumMenstruationcycleTv'");
    target.mumMenstruationcycleTv = finder.castView(view, R.id.mum_menstruationcycle_tv, "field 'mumMenstruationcycleTv'");
    view = finder.findRequiredView(source, R.id.mum_menstruationcycle_view, "field 'mumMenstruationcycleView'");
    target.mumMenstruationcycleView = finder.castView(view, R.id.mum_menstruationcycle_view, "field 'mumMenstruationcycleView'");
    view = finder.findRequiredView(source, R.id.toPregnantView, "field 'toPregnantView'");
    target.toPregnantView = finder.castView(view, R.id.toPregnantView, "field 'toPregnantView'");
    // The resource id and the field name differ here; the description string names the field, so
    // an error message points to CheckstatusView rather than to the id.
    view = finder.findRequiredView(source, R.id.pregnant_checkstatus_view, "field 'CheckstatusView'");
    target.CheckstatusView = finder.castView(view, R.id.pregnant_checkstatus_view, "field 'CheckstatusView'");
    // main_container is cast to MultiStateView; the activity later reads its error-state child and
    // switches its states, so the view in the layout must be that type.
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'");
    target.mMainMultiStateView = finder.castView(view, R.id.main_container, "field 'mMainMultiStateView'");
  }

  /**
   * Leaves the fields null so the activity keeps no view references once the bindings are
   * released.
   */
  @Override public void reset(T target) {
    // The parent clears its own fields first, mirroring the order used in inject.
    super.reset(target);

    target.rsToolbar = null;
    target.pregnantSpinner = null;
    target.pregstatusView = null;
    target.expectedChildbirthdateTv = null;
    target.pregdayView = null;
    target.sdpPreWeightView = null;
    target.sdpPreWeight = null;
    target.mumPregnanttimeTv = null;
    target.mumPregnanttimeView = null;
    target.pregnantView = null;
    target.readyPregnantdateTv = null;
    target.preparetimeView = null;
    target.lastmenstruationTimeTv = null;
    target.lastmenstruationTimeView = null;
    target.menstruationnormalTv = null;
    target.menstruationnormalView = null;
    target.mumMenstruationperiodTv = null;
    target.mumMenstruationperiodView = null;
    target.mumMenstruationcycleTv = null;
    target.mumMenstruationcycleView = null;
    target.toPregnantView = null;
    target.CheckstatusView = null;
    target.mMainMultiStateView = null;
  }
}
