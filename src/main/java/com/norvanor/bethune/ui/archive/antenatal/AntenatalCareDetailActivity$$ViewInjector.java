/*
 * Binds the detail list and the finish-button views by resource id into the activity's fields,
 * after the parent injector binds its own views; reset lets the parent clear its bindings, then
 * nulls these two.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class AntenatalCareDetailActivity$$ViewInjector<T extends AntenatalCareDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is not present in the source; the quoted field name goes
    // into that failure message.
    view = finder.findRequiredView(source, R.id.rv_antenatal_care_detail, "field 'rvCareDetail'");
    target.rvCareDetail = finder.castView(view, R.id.rv_antenatal_care_detail, "field 'rvCareDetail'");
    view = finder.findRequiredView(source, R.id.tv_finish_antenatal_care, "field 'tvFinishAntenatalCare'");
    target.tvFinishAntenatalCare = finder.castView(view, R.id.tv_finish_antenatal_care, "field 'tvFinishAntenatalCare'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.rvCareDetail = null;
    target.tvFinishAntenatalCare = null;
  }
}
