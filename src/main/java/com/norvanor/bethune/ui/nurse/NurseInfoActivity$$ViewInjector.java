/*
 * Binds the companion screen's rounded avatar image and name text to the activity's fields after
 * the base injector, and nulls both on reset.
 */
package com.norvanor.bethune.ui.nurse;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class NurseInfoActivity$$ViewInjector<T extends NurseInfoActivity>
    extends MVPBaseActivity$$ViewInjector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // A missing id makes findRequiredView fail with an error naming the quoted field.
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    // Nulling releases the view references when the target is reset.
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
  }
}
