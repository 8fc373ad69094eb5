/*
 * Binds the ten view fields of PregnantHistoryFragment to views found by resource id, and clears
 * them again. inject looks up each id with findRequiredView, which fails when the view is missing,
 * then casts the view to the field's type. reset sets every one of those fields back to null, so
 * the fragment keeps no view references after its view is torn down. Each field's id is fixed
 * here, so a field may be bound to an id whose name differs from the field's own.
 */
package com.norvanor.bethune.ui.pregnancy;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class PregnantHistoryFragment$$ViewInjector<T extends PregnantHistoryFragment> implements ButterKnife.Injector<T> {
  /**
   * The field-name string passed with each lookup only labels the error raised when the view is
   * missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_disease_name, "field 'tvNonePregnant'");
    target.tvNonePregnant = finder.castView(view, R.id.tv_disease_name, "field 'tvNonePregnant'");
    view = finder.findRequiredView(source, R.id.none_pregnant_history, "field 'none_pregnant'");
    target.none_pregnant = finder.castView(view, R.id.none_pregnant_history, "field 'none_pregnant'");
    view = finder.findRequiredView(source, R.id.cb_disease, "field 'cbNonePregnant'");
    target.cbNonePregnant = finder.castView(view, R.id.cb_disease, "field 'cbNonePregnant'");
    view = finder.findRequiredView(source, R.id.sdp_premature_birth, "field 'sdpPrematureBirth'");
    target.sdpPrematureBirth = finder.castView(view, R.id.sdp_premature_birth, "field 'sdpPrematureBirth'");
    view = finder.findRequiredView(source, R.id.sdp_exfetation, "field 'sdpExfetation'");
    target.sdpExfetation = finder.castView(view, R.id.sdp_exfetation, "field 'sdpExfetation'");
    view = finder.findRequiredView(source, R.id.sdp_normal_birth, "field 'sdpNormalBirth'");
    target.sdpNormalBirth = finder.castView(view, R.id.sdp_normal_birth, "field 'sdpNormalBirth'");
    view = finder.findRequiredView(source, R.id.sdp_cesarean, "field 'sdpCesarean'");
    target.sdpCesarean = finder.castView(view, R.id.sdp_cesarean, "field 'sdpCesarean'");
    view = finder.findRequiredView(source, R.id.sdp_induced_labour, "field 'sdpInducedLabour'");
    target.sdpInducedLabour = finder.castView(view, R.id.sdp_induced_labour, "field 'sdpInducedLabour'");
    view = finder.findRequiredView(source, R.id.sdp_induced_abortion, "field 'sdpInducedAbortion'");
    target.sdpInducedAbortion = finder.castView(view, R.id.sdp_induced_abortion, "field 'sdpInducedAbortion'");
    view = finder.findRequiredView(source, R.id.sdp_normal_abortion, "field 'sdpNormalAbortion'");
    target.sdpNormalAbortion = finder.castView(view, R.id.sdp_normal_abortion, "field 'sdpNormalAbortion'");
  }

  /**
   * This runs through ButterKnife.reset, which the fragment calls in onDestroyView.
   */
  @Override public void reset(T target) {
    target.tvNonePregnant = null;
    target.none_pregnant = null;
    target.cbNonePregnant = null;
    target.sdpPrematureBirth = null;
    target.sdpExfetation = null;
    target.sdpNormalBirth = null;
    target.sdpCesarean = null;
    target.sdpInducedLabour = null;
    target.sdpInducedAbortion = null;
    target.sdpNormalAbortion = null;
  }
}
