/*
 * Binds the category row holder's text field to the view with id tv_check_type_category.
 * findRequiredView fails if the row layout lacks it, and reset clears the field so the holder no
 * longer refers to the view.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ChecktypeListFragment$CheckTypeCategoryVH$$ViewInjector<T extends ChecktypeListFragment.CheckTypeCategoryVH> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvSubjectName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_check_type_category, "field 'tvSubjectName'"), R.id.tv_check_type_category, "field 'tvSubjectName'");
  }

  @Override public void reset(T target) {
    target.tvSubjectName = null;
  }
}
