/*
 * Sends an analytics event id to Umeng's MobclickAgent.
 */
package com.norvanor.bethune.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件上报
 */
public class RsUmengAgent {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
