/*
 * Binds ChoosePersonInfoActivity's list view for ButterKnife. inject runs the base binding first,
 * then finds the required list view and casts it into mRecyclerView. reset clears the base fields
 * and then nulls mRecyclerView, so the view is no longer held.
 */
package com.norvanor.bethune.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ChoosePersonInfoActivity$$ViewInjector<T extends ChoosePersonInfoActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mRecyclerView = null;
  }
}
