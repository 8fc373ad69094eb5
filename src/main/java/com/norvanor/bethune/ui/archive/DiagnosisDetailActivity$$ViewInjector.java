/*
 * Binds the detail screen's widgets to its fields and releases them again. inject first lets the
 * base injector bind its own fields. It then looks up each required view by id and casts it into
 * the matching field of the target. reset runs the base reset and then nulls those same fields, so
 * the two methods must stay in step whenever a field is added or removed.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class DiagnosisDetailActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.DiagnosisDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // A required lookup fails when the id is missing from the layout, and the quoted field
    // description is what ButterKnife puts in that error message.
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.todo_layout, "field 'todoLayout'");
    target.todoLayout = finder.castView(view, R.id.todo_layout, "field 'todoLayout'");
    view = finder.findRequiredView(source, R.id.todoLoadingTv, "field 'todoLoadingTv'");
    target.todoLoadingTv = finder.castView(view, R.id.todoLoadingTv, "field 'todoLoadingTv'");
    view = finder.findRequiredView(source, R.id.course_layout, "field 'courseLayout'");
    target.courseLayout = finder.castView(view, R.id.course_layout, "field 'courseLayout'");
    view = finder.findRequiredView(source, R.id.courseLoadingTv, "field 'courseLoadingTv'");
    target.courseLoadingTv = finder.castView(view, R.id.courseLoadingTv, "field 'courseLoadingTv'");
    view = finder.findRequiredView(source, R.id.health_type, "field 'healthTypeTv'");
    target.healthTypeTv = finder.castView(view, R.id.health_type, "field 'healthTypeTv'");
    view = finder.findRequiredView(source, R.id.resource_norvanor, "field 'resourceNorvanorTv'");
    target.resourceNorvanorTv = finder.castView(view, R.id.resource_norvanor, "field 'resourceNorvanorTv'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.tvSubject = null;
    target.todoLayout = null;
    target.todoLoadingTv = null;
    target.courseLayout = null;
    target.courseLoadingTv = null;
    target.healthTypeTv = null;
    target.resourceNorvanorTv = null;
  }
}
