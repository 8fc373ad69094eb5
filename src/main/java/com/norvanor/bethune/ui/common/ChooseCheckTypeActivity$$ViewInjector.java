/*
 * Binds the activity's fragment container to the view with id fragment_container, after the base
 * activity binder has bound its own fields. reset likewise lets the base clear its fields first,
 * then nulls the container.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ChooseCheckTypeActivity$$ViewInjector<T extends ChooseCheckTypeActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    target.fragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.fragmentContainer = null;
  }
}
