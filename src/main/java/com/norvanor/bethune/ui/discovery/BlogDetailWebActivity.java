/*
 * Opens the blog article page, a PageViewActivity, passing the URL and title as intent extras and,
 * in the source variants, a post source code and caller-chosen launch flags.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.content.Intent;

import com.norvanor.bethune.common.constant.PostSource;
import com.norvanor.bethune.ui.page.PageViewActivity;

/**
 * 博客文章详情页展示.
 */
public class BlogDetailWebActivity extends PageViewActivity {

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, BlogDetailWebActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);

        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

    }

    public static void start(Context context, String url) {
        // An empty title is passed rather than null.
        BlogDetailWebActivity.startWithTitle(context, url, "");
    }

    public static void startWithSource(Context context, String url, PostSource postSource,
                                       int flag) {
        BlogDetailWebActivity.startWithTitleAndSource(context,
                url, "", postSource, flag);
    }

    public static void startWithTitleAndSource(Context context, String url, String title,
                                               PostSource postSource, int flag) {
        Intent intent = new Intent(context, BlogDetailWebActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        // Only the source's code is stored, and postSource must be non-null because getCode is
        // called on it.
        intent.putExtra("post_source", postSource.getCode());

        // Unlike startWithTitle, no NEW_TASK flag is added unless the caller includes it in flag.
        intent.addFlags(flag);

        context.startActivity(intent);
    }

}
