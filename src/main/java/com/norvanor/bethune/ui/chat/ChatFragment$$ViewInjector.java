/*
 * Binds ChatFragment's view fields to the views found by resource ID in its inflated layout, and
 * later clears them. inject looks up each required view through the Butter Knife finder. Fields
 * declared as a View subtype are also passed through castView. reset nulls every field, so the
 * fragment keeps no reference to a view hierarchy that is gone. inject has to run after the layout
 * exists and before ChatFragment code reads any of these fields.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

/**
 * T is bounded by ChatFragment, so target can be a ChatFragment or any subclass, and the fields it
 * inherits are filled.
 */
public class ChatFragment$$ViewInjector<T extends ChatFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the ID is not in the layout, and its error names the field given
    // in the description string. Plain View fields take the result as it is, with no cast.
    target.gridOfFunctionEntries = (View) finder.findRequiredView(source, R.id.grid_of_function_entries, "field 'gridOfFunctionEntries'");
    target.containerOfSendImage = (View) finder.findRequiredView(source, R.id.container_send_image_entry, "field 'containerOfSendImage'");
    target.containerOfTakePhoto = (View) finder.findRequiredView(source, R.id.container_send_takepicture_entry, "field 'containerOfTakePhoto'");
    target.containerOfUlgent = (View) finder.findRequiredView(source, R.id.container_urgent_entry, "field 'containerOfUlgent'");
    target.containerSendVideo = (View) finder.findRequiredView(source, R.id.container_send_video, "field 'containerSendVideo'");
    target.newTag = (View) finder.findRequiredView(source, R.id.new_tag, "field 'newTag'");
    target.urgentFl = (View) finder.findRequiredView(source, R.id.urgent_fl, "field 'urgentFl'");
    target.countdownRl = (View) finder.findRequiredView(source, R.id.countdown_rl, "field 'countdownRl'");
    // castView converts the found view to the field's declared type, here TextView. If the layout
    // puts a view of another class under this ID, the cast fails with an error that names the same
    // ID and field.
    target.countdownTv = finder.castView((View) finder.findRequiredView(source, R.id.countdown_tv, "field 'countdownTv'"), R.id.countdown_tv, "field 'countdownTv'");
    target.countdownView = finder.castView((View) finder.findRequiredView(source, R.id.countdownView, "field 'countdownView'"), R.id.countdownView, "field 'countdownView'");
    target.soundInput = finder.castView((View) finder.findRequiredView(source, R.id.btn_sound_input, "field 'soundInput'"), R.id.btn_sound_input, "field 'soundInput'");
    target.softKeyboardLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.softkeyboardlinearlayout, "field 'softKeyboardLinearLayout'"), R.id.softkeyboardlinearlayout, "field 'softKeyboardLinearLayout'");
    target.llBindPhone = finder.castView((View) finder.findRequiredView(source, R.id.ll_bind_phone_warning, "field 'llBindPhone'"), R.id.ll_bind_phone_warning, "field 'llBindPhone'");
    target.llRenewVip = finder.castView((View) finder.findRequiredView(source, R.id.ll_renew_vip, "field 'llRenewVip'"), R.id.ll_renew_vip, "field 'llRenewVip'");
    target.llBottom = finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'llBottom'"), R.id.bottom_layout, "field 'llBottom'");
    target.mUrgentBtn = finder.castView((View) finder.findRequiredView(source, R.id.urgent_btn, "field 'mUrgentBtn'"), R.id.urgent_btn, "field 'mUrgentBtn'");
    target.mBtnSend = finder.castView((View) finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'"), R.id.btn_send, "field 'mBtnSend'");
    target.mBtnMore = finder.castView((View) finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'"), R.id.btn_more, "field 'mBtnMore'");
    target.mEditTextContent = finder.castView((View) finder.findRequiredView(source, R.id.et_sendmessage, "field 'mEditTextContent'"), R.id.et_sendmessage, "field 'mEditTextContent'");
    // mListView is one of the fields ChatFragment checks for null after a reset, for example in
    // ReceivedMsgHandler, so binding it here is what lets those paths run.
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mNavIcon = finder.castView((View) finder.findRequiredView(source, R.id.nav_icon, "field 'mNavIcon'"), R.id.nav_icon, "field 'mNavIcon'");
    target.mNavText = finder.castView((View) finder.findRequiredView(source, R.id.nav_text, "field 'mNavText'"), R.id.nav_text, "field 'mNavText'");
    target.mNavArrow = finder.castView((View) finder.findRequiredView(source, R.id.nav_arrow, "field 'mNavArrow'"), R.id.nav_arrow, "field 'mNavArrow'");
    target.mNavBar = finder.castView((View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'"), R.id.nav_bar, "field 'mNavBar'");
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.rs_toolbar, "field 'toolbar'"), R.id.rs_toolbar, "field 'toolbar'");
  }

  /**
   * Mirrors inject field for field. Any field added to inject needs a matching null here, or the
   * fragment keeps a reference into the discarded layout.
   */
  @Override
  public void reset(T target) {
    target.gridOfFunctionEntries = null;
    target.containerOfSendImage = null;
    target.containerOfTakePhoto = null;
    target.containerOfUlgent = null;
    target.containerSendVideo = null;
    target.newTag = null;
    target.urgentFl = null;
    target.countdownRl = null;
    target.countdownTv = null;
    target.countdownView = null;
    target.soundInput = null;
    target.softKeyboardLinearLayout = null;
    target.llBindPhone = null;
    target.llRenewVip = null;
    target.llBottom = null;
    target.mUrgentBtn = null;
    target.mBtnSend = null;
    target.mBtnMore = null;
    target.mEditTextContent = null;
    // Once this is null, ReceivedMsgHandler drops incoming messages and insertMessage skips
    // progress updates instead of touching a list that is gone.
    target.mListView = null;
    target.mNavIcon = null;
    target.mNavText = null;
    target.mNavArrow = null;
    target.mNavBar = null;
    target.toolbar = null;
  }
}
