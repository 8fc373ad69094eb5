/*
 * Binds the comment screen's satisfaction radio group and comment text box to the activity's
 * fields, after the base injector has bound its own views, and clears both again on reset.
 */
package com.norvanor.bethune.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class PostCommentActivity$$ViewInjector<T extends PostCommentActivity>
    extends MVPBaseActivity$$ViewInjector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.rg_satisfaction_container, "field 'rgSatisfaction'");
    target.rgSatisfaction = finder.castView(view, R.id.rg_satisfaction_container, "field 'rgSatisfaction'");
    view = finder.findRequiredView(source, R.id.et_comment_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_comment_content, "field 'etContent'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    // Nulling both fields means the activity keeps no view references once it is reset.
    target.rgSatisfaction = null;
    target.etContent = null;
  }
}
