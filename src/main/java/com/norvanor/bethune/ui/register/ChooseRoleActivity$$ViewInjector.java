/*
 * Binds ChooseRoleActivity's roleMum and roleBaby image fields to the role_mum and role_baby views
 * after the base class's bindings; findRequiredView throws if either view is absent.
 */
package com.norvanor.bethune.ui.register;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ChooseRoleActivity$$ViewInjector <T extends ChooseRoleActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.role_mum, "field 'roleMum'");
    target.roleMum = (ImageView) finder.castView(view, R.id.role_mum, "field 'roleMum'");
    view = finder.findRequiredView(source, R.id.role_baby, "field 'roleBaby'");
    target.roleBaby = (ImageView) finder.castView(view, R.id.role_baby, "field 'roleBaby'");
  }

  /**
   * Clears both fields after the base reset so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.roleMum = null;
    target.roleBaby = null;
  }
}
