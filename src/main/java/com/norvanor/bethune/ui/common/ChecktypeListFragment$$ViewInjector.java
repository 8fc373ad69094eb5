/*
 * Binds the fragment's RecyclerView field to the view with id rv_check_type_list in the given
 * source. The required lookup fails when that view is missing, and reset sets the field back to
 * null.
 */
package com.norvanor.bethune.ui.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ChecktypeListFragment$$ViewInjector<T extends ChecktypeListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvCheckType = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_check_type_list, "field 'rvCheckType'"), R.id.rv_check_type_list, "field 'rvCheckType'");
  }

  @Override public void reset(T target) {
    target.rvCheckType = null;
  }
}
