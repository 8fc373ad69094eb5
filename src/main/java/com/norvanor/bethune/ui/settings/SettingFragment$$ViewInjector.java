/*
 * Binds the settings screen's views to the fields of a SettingFragment and clears them again, as a
 * ButterKnife injector. inject looks up each of fourteen ids in the source and assigns the result
 * to the matching field. reset sets those same fields back to null, so the two methods must list
 * the same fields.
 */
package com.norvanor.bethune.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class SettingFragment$$ViewInjector<T extends SettingFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, putting the quoted field description
   * in the message, so a layout that lacks any of these ids fails here rather than later. castView
   * converts the found View to the declared type of the field, such as TextView, CheckBox or
   * Button. Fields declared as plain View are cast directly.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvFeedback = finder.castView((View) finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'"), R.id.tv_feedback, "field 'tvFeedback'");
    target.checkUpdateView = (View) finder.findRequiredView(source, R.id.check_update, "field 'checkUpdateView'");
    target.delCacheView = (View) finder.findRequiredView(source, R.id.del_cache, "field 'delCacheView'");
    target.currentVersionTv = finder.castView((View) finder.findRequiredView(source, R.id.current_version, "field 'currentVersionTv'"), R.id.current_version, "field 'currentVersionTv'");
    target.cbNotifyVoice = finder.castView((View) finder.findRequiredView(source, R.id.cb_notify_voice, "field 'cbNotifyVoice'"), R.id.cb_notify_voice, "field 'cbNotifyVoice'");
    target.cbNotifyVibration = finder.castView((View) finder.findRequiredView(source, R.id.cb_notify_vibration, "field 'cbNotifyVibration'"), R.id.cb_notify_vibration, "field 'cbNotifyVibration'");
    target.phoneTv = finder.castView((View) finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'"), R.id.phone_tv, "field 'phoneTv'");
    target.serviceItem = (View) finder.findRequiredView(source, R.id.serviceItem, "field 'serviceItem'");
    target.socialShareView = (View) finder.findRequiredView(source, R.id.socialShareView, "field 'socialShareView'");
    target.logoutView = (View) finder.findRequiredView(source, R.id.logout, "field 'logoutView'");
    target.faqTv = (View) finder.findRequiredView(source, R.id.faqView, "field 'faqTv'");
    target.aboutView = (View) finder.findRequiredView(source, R.id.about, "field 'aboutView'");
    target.btnLogout = finder.castView((View) finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'"), R.id.btn_logout, "field 'btnLogout'");
    target.tvRatingInMarket = finder.castView((View) finder.findRequiredView(source, R.id.tv_rating_in_market, "field 'tvRatingInMarket'"), R.id.tv_rating_in_market, "field 'tvRatingInMarket'");
  }

  /**
   * Called when the views are released. After this every bound field is null, so the fragment must
   * not touch them until inject runs again.
   */
  @Override public void reset(T target) {
    target.tvFeedback = null;
    target.checkUpdateView = null;
    target.delCacheView = null;
    target.currentVersionTv = null;
    target.cbNotifyVoice = null;
    target.cbNotifyVibration = null;
    target.phoneTv = null;
    target.serviceItem = null;
    target.socialShareView = null;
    target.logoutView = null;
    target.faqTv = null;
    target.aboutView = null;
    target.btnLogout = null;
    target.tvRatingInMarket = null;
  }
}
