/*
 * Binds LoginActivity's phone field, password field, login button and reset-password link for
 * ButterKnife once the base binder has run, casting each required view to its field type. reset
 * nulls the same four fields after the base reset, so the activity drops its view references.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The phone EditText is bound to mUserNameText; the id and the field name differ but refer to
    // the same input.
    view = finder.findRequiredView(source, R.id.phone, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.phone, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mPasswordText'");
    target.mPasswordText = finder.castView(view, R.id.edit_password, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.btn_login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.resetPasswordTv, "field 'resetPasswordTv'");
    target.resetPasswordTv = finder.castView(view, R.id.resetPasswordTv, "field 'resetPasswordTv'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mUserNameText = null;
    target.mPasswordText = null;
    target.mLoginButton = null;
    target.resetPasswordTv = null;
  }
}
