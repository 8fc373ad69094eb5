/*
 * Binds UserPayFragment's six views by id from the given source, failing if any is absent. Each is
 * cast to its field's declared type except normalMemberContainer, which stays a plain View. reset
 * sets all six to null.
 */
package com.norvanor.bethune.ui.payment;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class UserPayFragment$$ViewInjector<T extends com.norvanor.bethune.ui.payment.UserPayFragment>
        implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.normalMemberContainer = finder.findRequiredView(source, R.id.normal_member_container, "field 'normalMemberContainer'");
    target.tvVipTitle = finder.castView(finder.findRequiredView(source, R.id.tv_vip_title, "field 'tvVipTitle'"), R.id.tv_vip_title, "field 'tvVipTitle'");
    target.btnRenewVip = finder.castView(finder.findRequiredView(source, R.id.btn_renew_vip, "field 'btnRenewVip'"), R.id.btn_renew_vip, "field 'btnRenewVip'");
    target.tvVipExpiryTime = finder.castView(finder.findRequiredView(source, R.id.tv_vip_expiry_time, "field 'tvVipExpiryTime'"), R.id.tv_vip_expiry_time, "field 'tvVipExpiryTime'");
    // The view with id layout is cast to TaggedLinearLayout, so the layout must declare that
    // element as this class or a subclass.
    target.taggedLinearLayout = finder.castView(finder.findRequiredView(source, R.id.layout, "field 'taggedLinearLayout'"), R.id.layout, "field 'taggedLinearLayout'");
    target.tvVipExpiryTimeLabel = finder.castView(finder.findRequiredView(source, R.id.tv_vip_expiry_time_label, "field 'tvVipExpiryTimeLabel'"), R.id.tv_vip_expiry_time_label, "field 'tvVipExpiryTimeLabel'");
  }

  /**
   * After reset the fragment's view fields are null. Code touching them must therefore run between
   * inject and reset.
   */
  @Override public void reset(T target) {
    target.normalMemberContainer = null;
    target.tvVipTitle = null;
    target.btnRenewVip = null;
    target.tvVipExpiryTime = null;
    target.taggedLinearLayout = null;
    target.tvVipExpiryTimeLabel = null;
  }
}
