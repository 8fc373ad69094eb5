/*
 * Binds the finish screen's date container, remark box and finished-date label after the base
 * screen's views. On reset, the parent's reset runs first and then all three fields are nulled.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class FinishAntenatalCareActivity$$ViewInjector<T extends FinishAntenatalCareActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_antenatal_date_container, "field 'llContainer'");
    // llContainer is declared as a plain View, so the found view is assigned without castView.
    target.llContainer = view;
    view = finder.findRequiredView(source, R.id.et_antenatal_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_antenatal_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tv_antenatal_care_finished_date, "field 'tvFinishedDate'");
    target.tvFinishedDate = finder.castView(view, R.id.tv_antenatal_care_finished_date, "field 'tvFinishedDate'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.llContainer = null;
    target.etRemark = null;
    target.tvFinishedDate = null;
  }
}
