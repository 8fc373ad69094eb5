/*
 * Binds the share popup's five controls to the views with matching ids in the given source: four
 * ImageViews for QQ, Qzone, WeChat and WeChat circle, and the cancel Button. Each lookup is
 * required and fails if its view is missing, and each cast fails if a view has another type. reset
 * sets all five fields back to null, so the popup no longer holds the views.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class SharePopupWindow$$ViewInjector<T extends SharePopupWindow> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.btnShareQq = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_qq, "field 'btnShareQq'"), R.id.btn_share_qq, "field 'btnShareQq'");
    target.btnShareQzone = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_qzone, "field 'btnShareQzone'"), R.id.btn_share_qzone, "field 'btnShareQzone'");
    target.btnShareWechat = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_wechat, "field 'btnShareWechat'"), R.id.btn_share_wechat, "field 'btnShareWechat'");
    target.btnShareWechatCircle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_wechat_circle, "field 'btnShareWechatCircle'"), R.id.btn_share_wechat_circle, "field 'btnShareWechatCircle'");
    target.btnCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'");
  }

  @Override public void reset(T target) {
    target.btnShareQq = null;
    target.btnShareQzone = null;
    target.btnShareWechat = null;
    target.btnShareWechatCircle = null;
    target.btnCancel = null;
  }
}
