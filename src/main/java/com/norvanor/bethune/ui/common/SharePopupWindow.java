/*
 * Shows a full-screen, focusable popup with four social share targets and a cancel button, and
 * forwards a share click to ShareUtils with the matching platform. Callers must first supply the
 * activity, content, target URL, title and image URL through the setters, plus an optional
 * listener. Until all five of those values are set and non-empty, the share buttons do nothing.
 * Cancel dismisses the popup in every case, while a share click leaves it open.
 */
package com.norvanor.bethune.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.ShareUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    @InjectView(R.id.btn_share_qq)
    ImageView btnShareQq;

    @InjectView(R.id.btn_share_qzone)
    ImageView btnShareQzone;

    @InjectView(R.id.btn_share_wechat)
    ImageView btnShareWechat;

    @InjectView(R.id.btn_share_wechat_circle)
    ImageView btnShareWechatCircle;

    @InjectView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * The share parameters stay null until their setters run. onClick reads them at click time, so
     * setting them after the popup is shown also takes effect.
     */
    private Activity activity;
    private String targetUrl;
    private String imageUrl;
    private String title;
    private String content;

    /**
     * Passed to ShareUtils as it is, and stays null unless setShareListener is called.
     */
    private UMShareListener shareListener;

    public SharePopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sns_share, null, false);
        setContentView(view);

        // The fields are null until this injection runs, so it must come before the listeners are
        // attached.
        ButterKnife.inject(this, view);

        // The popup handles every click itself and tells the buttons apart by id in onClick.
        btnShareQq.setOnClickListener(this);
        btnShareQzone.setOnClickListener(this);
        btnShareWechat.setOnClickListener(this);
        btnShareWechatCircle.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // If any of the activity, content, target URL, title or image URL is null or empty, a
        // share click is ignored.
        if (v.getId() != R.id.btn_cancel && (activity == null || StringUtils.isEmpty(content) || StringUtils.isEmpty(targetUrl)
                || StringUtils.isEmpty(title) || StringUtils.isEmpty(imageUrl))) {
            return;
        }

        // The share cases differ only in their SHARE_MEDIA value; for example, the WeChat button
        // shares with WEIXIN.
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                ShareUtils.share(activity, SHARE_MEDIA.WEIXIN, content,
                        targetUrl, title, imageUrl, shareListener);
                break;
            case R.id.btn_share_wechat_circle:
                ShareUtils.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, content,
                        targetUrl, title, imageUrl, shareListener);
                break;
            case R.id.btn_share_qq:
                ShareUtils.share(activity, SHARE_MEDIA.QQ, content,
                        targetUrl, title, imageUrl, shareListener);
                break;
            case R.id.btn_share_qzone:
                ShareUtils.share(activity, SHARE_MEDIA.QZONE, content,
                        targetUrl, title, imageUrl, shareListener);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }

    /**
     * The setters are independent of one another and can be called in any order before a share
     * click.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareListener(UMShareListener shareListener){
        this.shareListener = shareListener;
    }
}
