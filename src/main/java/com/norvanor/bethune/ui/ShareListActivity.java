/*
 * Shows four share targets and shares through ShareUtils with the one tapped. The static launchers
 * start it either with no extras or with image URL, title, content and target-URL extras. onClick
 * maps the tapped view to a SHARE_MEDIA value and records an Umeng count event for it. It then
 * shares the intent's content when the "title" key exists, and falls back to
 * ShareUtils.shareDefault otherwise. onResume and onPause pair the MobclickAgent session calls.
 */
package com.norvanor.bethune.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ShareListActivity extends MVPBaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_share_wx)
    View llShareWx;

    @InjectView(R.id.ll_share_wx_circle)
    View llShareWxCircle;

    @InjectView(R.id.ll_share_qq)
    View llShareQq;

    @InjectView(R.id.ll_share_qq_zone)
    View llShareQqZone;

    /**
     * Puts no extras, so every tap takes the shareDefault branch in onClick.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ShareListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The parameter names shift: content is stored under "title" and description under "content",
     * and onClick reads them back with the same mapping. hasExtra only tests for the key, so even
     * a null content still selects content sharing.
     */
    public static void launchWithContent(Context context, String imageUrl, String content, String description, String targetUrl) {
        Intent intent = new Intent(context, ShareListActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("title", content);
        intent.putExtra("content", description);
        intent.putExtra("target_url", targetUrl);
        context.startActivity(intent);
    }

    /**
     * Same extras as launchWithContent, plus FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * the caller's context is not an activity.
     */
    public static void launchNewTask(Context context, String imageUrl, String content, String description, String targetUrl) {
        Intent intent = new Intent(context, ShareListActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("title", content);
        intent.putExtra("content", description);
        intent.putExtra("target_url", targetUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharelist);
        setTitle("分享列表");
        // All four rows share this activity as listener; onClick tells them apart by view id.
        llShareWx.setOnClickListener(this);
        llShareWxCircle.setOnClickListener(this);
        llShareQq.setOnClickListener(this);
        llShareQqZone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataUpdated(Object data) {

    }

    @Override
    public void loadData( boolean isRefresh) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {

        SHARE_MEDIA shareMedia;
        // Ids outside the four rows return before any analytics event, so the count only grows for
        // real share taps.
        switch (view.getId()) {
            case R.id.ll_share_wx:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.ll_share_wx_circle:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.ll_share_qq:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case R.id.ll_share_qq_zone:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            default:
                return;
        }
        Map<String, String> eventMap = new HashMap<String, String>();
        // For example, a tap on the QQ Zone row sends the event named after APP_SHARE_COUNT with
        // shareMedia = "QZONE".
        eventMap.put("shareMedia", shareMedia.name());
        MobclickAgent.onEvent(this, MobileEvent.APP_SHARE_COUNT.name(), eventMap);
        if (getIntent().hasExtra("title")) {
            String shareImageUrl = getIntent().getStringExtra("image_url");
            String defaultTitle = getIntent().getStringExtra("title");
            String defaultContent = getIntent().getStringExtra("content");
            String targeUrl = getIntent().getStringExtra("target_url");
            // ShareUtils takes content before title, so the two strings are passed in the opposite
            // order from the one in which they were read.
            ShareUtils.shareWithContent(this, shareMedia, shareImageUrl, defaultContent, defaultTitle, targeUrl, null);
        } else {
            ShareUtils.shareDefault(this, shareMedia);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
