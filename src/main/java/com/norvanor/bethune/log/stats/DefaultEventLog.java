/*
 * Sends a named analytics event through MobclickAgent using the caller's Context.
 */
package com.norvanor.bethune.log.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 使用友盟进行统计的默认策略
 */
public class DefaultEventLog {
    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
