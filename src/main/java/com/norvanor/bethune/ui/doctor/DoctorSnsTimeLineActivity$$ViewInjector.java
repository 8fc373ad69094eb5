/*
 * Binds the doctor timeline activity's header, toolbar, web view and root layout views by their
 * layout ids, after the superclass has bound its own fields. The reset method clears those same
 * fields, so the activity keeps no view references once it runs. ButterKnife's findRequiredView
 * fails with the given field description when an id is absent from the layout.
 */
package com.norvanor.bethune.ui.doctor;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.CollapsingAvatarToolbar;
import com.tencent.smtt.sdk.WebView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorSnsTimeLineActivity$$ViewInjector<T extends DoctorSnsTimeLineActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The superclass binds its fields first, and the activity's own fields are filled after it.
    super.inject(finder, target, source);

    View view;
    // castView converts the found view to the declared type of the target field, so the layout's
    // widget for each id must match the field's class.
    view = finder.findRequiredView(source, R.id.cat_avatar, "field 'catAvatar'");
    target.catAvatar = finder.castView(view, R.id.cat_avatar, "field 'catAvatar'");
    view = finder.findRequiredView(source, R.id.cat_title, "field 'catTitle'");
    target.catTitle = finder.castView(view, R.id.cat_title, "field 'catTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.stuff_container, "field 'stuffContainer'");
    target.stuffContainer = finder.castView(view, R.id.stuff_container, "field 'stuffContainer'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  @Override public void reset(T target) {
    // The superclass clears its fields first, in the same order as inject.
    super.reset(target);

    // Every field set in inject is nulled here, and a field added to inject needs a matching line
    // in this method.
    target.catAvatar = null;
    target.catTitle = null;
    target.subtitle = null;
    target.stuffContainer = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.webView = null;
    target.mainContent = null;
  }
}
