/*
 * Binds the five layout views used by `FeedingDefecationActivity` to its fields and clears them
 * again. `inject` first lets the base injector bind the base activity's views, then looks up each
 * id in `source` and casts the view to the field's type. `reset` undoes the bindings in the same
 * order of delegation.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.HorizontalPicker;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

/**
 * The type parameter lets the same injector serve the activity or any subclass of it, while the
 * base injector handles the inherited fields.
 */
public class FeedingDefecationActivity$$ViewInjector<T extends FeedingDefecationActivity> extends MVPBaseActivity$$ViewInjector<T> {
  /**
   * `findRequiredView` fails when the id is absent from `source`, and the quoted string names the
   * field in that failure. `castView` converts the view to the declared field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'");
    target.tvToday = finder.castView(view, R.id.tv_today, "field 'tvToday'");
    view = finder.findRequiredView(source, R.id.todayrecord, "field 'todayrecord'");
    target.todayrecord = finder.castView(view, R.id.todayrecord, "field 'todayrecord'");
    view = finder.findRequiredView(source, R.id.picker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.picker, "field 'timePicker'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'");
    target.mMainMultiStateView = finder.castView(view, R.id.main_container, "field 'mMainMultiStateView'");
  }

  /**
   * Nulling the fields after the base reset leaves the activity holding no references to the
   * released views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.tvTime = null;
    target.tvToday = null;
    target.todayrecord = null;
    target.timePicker = null;
    target.mMainMultiStateView = null;
  }
}
