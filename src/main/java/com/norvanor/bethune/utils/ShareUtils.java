package com.norvanor.bethune.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信、朋友圈、QQ、QQ空间. The text (title, content and link) goes to the chosen app through
 * the system's send intent; when that app is not installed a toast says so.
 */
public class ShareUtils {

    /**
     * listener may be null; the system share gives no result back.
     */
    public static void share(Activity activity, SHARE_MEDIA media, String content, String targetUrl,
                             String title, String imageUrl, UMShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, join(title, content, targetUrl));
        intent.setPackage(packageOf(media));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.showToast(activity, "未安装该应用，无法分享");
        }
    }

    public static void shareWithContent(Activity activity, SHARE_MEDIA media, String imageUrl, String content,
                                        String title, String targetUrl, UMShareListener listener) {
        share(activity, media, content, targetUrl, title, imageUrl, listener);
    }

    /**
     * Shares the app itself: its name, the share_app_content text and the app's web address.
     */
    public static void shareDefault(Activity activity, SHARE_MEDIA media) {
        share(activity, media, activity.getString(R.string.share_app_content), AppConfig.pageUrl,
                activity.getString(R.string.app_name), null, null);
    }

    private static String packageOf(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            default:
                return "com.tencent.mm";
        }
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
