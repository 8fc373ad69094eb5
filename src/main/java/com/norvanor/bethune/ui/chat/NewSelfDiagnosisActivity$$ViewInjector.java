/*
 * Binds each view field of NewSelfDiagnosisActivity to its layout view by id, and clears them
 * again, after the parent injector has handled the inherited fields. inject looks up every
 * required view under the given source, casts it to the field's declared type and stores it on the
 * target. reset nulls the same eight fields so the activity no longer holds those views.
 */
package com.norvanor.bethune.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.TagGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewSelfDiagnosisActivity$$ViewInjector<T extends NewSelfDiagnosisActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each lookup is required, so a missing id makes the finder fail instead of leaving the field
    // null, and the quoted field name goes into that failure message.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'mUserType'");
    target.mUserType = finder.castView(view, R.id.user_type, "field 'mUserType'");
    view = finder.findRequiredView(source, R.id.person_info, "field 'mPersonInfoRl'");
    // mPersonInfoRl is declared as a plain View, so it is stored without a cast.
    target.mPersonInfoRl = view;
    view = finder.findRequiredView(source, R.id.tag_group_large, "field 'mTagGroup'");
    target.mTagGroup = finder.castView(view, R.id.tag_group_large, "field 'mTagGroup'");
    view = finder.findRequiredView(source, R.id.symptom_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.symptom_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.main_container, "field 'multiStateView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // After reset, activity code that reads these fields, such as the multiStateView null checks
    // in the load callbacks, sees null.
    target.mAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.mUserType = null;
    target.mPersonInfoRl = null;
    target.mTagGroup = null;
    target.mRecyclerView = null;
    target.multiStateView = null;
  }
}
