/*
 * Binds the edit row holder's EditText field to the view with id et_check_other, failing if that
 * view is absent; reset sets the field back to null.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ChecktypeListFragment$EditTypeItemVH$$ViewInjector<T extends ChecktypeListFragment.EditTypeItemVH> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.editText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_check_other, "field 'editText'"), R.id.et_check_other, "field 'editText'");
  }

  @Override public void reset(T target) {
    target.editText = null;
  }
}
