/*
 * Binds the views of UserProfileFragment's layout to the fragment's fields and clears them again.
 * inject looks up each of 27 resource ids in the source through the ButterKnife Finder and writes
 * each result into the matching field of the target. It casts only where a field is narrower than
 * View. reset sets the same 27 fields back to null. The two methods must stay in step: a field
 * added to one and not the other is either never bound or keeps its view after reset.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

/**
 * Because this class writes the target's fields directly, those fields must stay visible to this
 * package; making any of them private breaks this class.
 */
public class UserProfileFragment$$ViewInjector<T extends com.norvanor.bethune.ui.user.UserProfileFragment>
    implements ButterKnife.Injector<T> {

  /**
   * Binds in declaration order, reusing one view variable for every lookup. Each findRequiredView
   * call throws, naming the field description, if the id is absent from source. A layout missing
   * any one of these ids therefore fails here instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, MultiStateView here, and
    // reports the same id and description if the type does not match.
    view = finder.findRequiredView(source, R.id.main_container, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.main_container, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.rl_become_vip, "field 'becomeVipContainer'");
    // Fields declared as plain View take the lookup result as is, with no castView step.
    target.becomeVipContainer = view;
    view = finder.findRequiredView(source, R.id.rl_vip_expired_reminder, "field 'vipExpiredReminder'");
    target.vipExpiredReminder = view;
    view = finder.findRequiredView(source, R.id.iv_vip_badge, "field 'ivVipBadge'");
    target.ivVipBadge = finder.castView(view, R.id.iv_vip_badge, "field 'ivVipBadge'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.gdv_emergency, "field 'gdvEmergency'");
    target.gdvEmergency = finder.castView(view, R.id.gdv_emergency, "field 'gdvEmergency'");
    view = finder.findRequiredView(source, R.id.gdv_vip, "field 'gdvVip'");
    target.gdvVip = finder.castView(view, R.id.gdv_vip, "field 'gdvVip'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'llUserInfo'");
    target.llUserInfo = finder.castView(view, R.id.user_info, "field 'llUserInfo'");
    view = finder.findRequiredView(source, R.id.ll_bind_phone, "field 'llBindPhone'");
    target.llBindPhone = finder.castView(view, R.id.ll_bind_phone, "field 'llBindPhone'");
    view = finder.findRequiredView(source, R.id.current_MemberState, "field 'currentMemState'");
    target.currentMemState = view;
    // These three radio buttons and the six nophone views below are the click targets that onClick
    // groups into three MemberActivity launches.
    view = finder.findRequiredView(source, R.id.userfragment_radiobutton_nophone, "field 'profileUserVisitor'");
    target.profileUserVisitor = finder.castView(view, R.id.userfragment_radiobutton_nophone, "field 'profileUserVisitor'");
    view = finder.findRequiredView(source, R.id.userfragment_radiobutton_normal, "field 'profileUserNormal'");
    target.profileUserNormal = finder.castView(view, R.id.userfragment_radiobutton_normal, "field 'profileUserNormal'");
    view = finder.findRequiredView(source, R.id.userfragment_radiobutton_vip, "field 'profileUserVip'");
    target.profileUserVip = finder.castView(view, R.id.userfragment_radiobutton_vip, "field 'profileUserVip'");
    view = finder.findRequiredView(source, R.id.nophoneContainer1View, "field 'nophoneContainer1View'");
    target.nophoneContainer1View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer2View, "field 'nophoneContainer2View'");
    target.nophoneContainer2View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer3View, "field 'nophoneContainer3View'");
    target.nophoneContainer3View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer1Text, "field 'nophoneContainer1Text'");
    target.nophoneContainer1Text = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer2Text, "field 'nophoneContainer2Text'");
    target.nophoneContainer2Text = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer3Text, "field 'nophoneContainer3Text'");
    target.nophoneContainer3Text = view;
    view = finder.findRequiredView(source, R.id.user_selector_emergency, "field 'userSelectorEmergency'");
    target.userSelectorEmergency = view;
    view = finder.findRequiredView(source, R.id.user_selector_recommendation, "field 'userSelectorRecommendation'");
    target.userSelectorRecommendation = view;
    view = finder.findRequiredView(source, R.id.user_selector_comment, "field 'userSelectorComment'");
    target.userSelectorComment = view;
    view = finder.findRequiredView(source, R.id.user_selector_starred_posts, "field 'userSelectorStarredPosts'");
    target.userSelectorStarredPosts = view;
    view = finder.findRequiredView(source, R.id.user_selector_helpnurse, "field 'userSelectorHelpnurse'");
    target.userSelectorHelpnurse = view;
    view = finder.findRequiredView(source, R.id.user_selector_setting, "field 'userSelectorSetting'");
    target.userSelectorSetting = view;
    // gdvHelpNurse is bound last; updateUnreadDot checks it for null before use, so it still works
    // after reset.
    view = finder.findRequiredView(source, R.id.gdv_helpnurse, "field 'gdvHelpNurse'");
    target.gdvHelpNurse = finder.castView(view, R.id.gdv_helpnurse, "field 'gdvHelpNurse'");
  }

  /**
   * Undoes inject: every field that inject assigned is set to null, so the fragment keeps no view
   * references. Code that may run later, such as the request callback in loadUserSummary, has to
   * check for these nulls.
   */
  @Override public void reset(T target) {
    target.multiStateView = null;
    target.becomeVipContainer = null;
    target.vipExpiredReminder = null;
    target.ivVipBadge = null;
    target.ivUserAvatar = null;
    target.tvName = null;
    target.gdvEmergency = null;
    target.gdvVip = null;
    target.llUserInfo = null;
    target.llBindPhone = null;
    target.currentMemState = null;
    target.profileUserVisitor = null;
    target.profileUserNormal = null;
    target.profileUserVip = null;
    target.nophoneContainer1View = null;
    target.nophoneContainer2View = null;
    target.nophoneContainer3View = null;
    target.nophoneContainer1Text = null;
    target.nophoneContainer2Text = null;
    target.nophoneContainer3Text = null;
    target.userSelectorEmergency = null;
    target.userSelectorRecommendation = null;
    target.userSelectorComment = null;
    target.userSelectorStarredPosts = null;
    target.userSelectorHelpnurse = null;
    target.userSelectorSetting = null;
    target.gdvHelpNurse = null;
  }
}
