/*
 * Binds the thanks screen's two buttons, the app market review button and the share button, to the
 * activity's fields after the base injector runs, and nulls them on reset.
 */
package com.norvanor.bethune.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ThanksForCommentActivity$$ViewInjector<T extends ThanksForCommentActivity>
    extends MVPBaseActivity$$ViewInjector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // If either id is absent from the layout, findRequiredView fails with a message naming the
    // quoted field.
    view = finder.findRequiredView(source, R.id.btn_comment_by_app_market, "field 'btnCommentByAppMarket'");
    target.btnCommentByAppMarket = finder.castView(view, R.id.btn_comment_by_app_market, "field 'btnCommentByAppMarket'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    // Clearing the fields drops the activity's hold on the buttons after reset.
    target.btnCommentByAppMarket = null;
    target.btnShare = null;
  }
}
