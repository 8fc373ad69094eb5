/*
 * Launch screen. It starts the push SDK, then either sends a user whose stored id equals
 * UserManager.userId to ChoosePregnantStatusActivity and finishes, or schedules navigation.
 * scheduleNavigation posts SHOW_FIRST or SHOW_MAIN to SplashHandler after one second, chosen by
 * the "isFirstIn" setting. The enter methods open the start page for the user's stage and finish
 * the splash.
 */
package com.norvanor.bethune.ui.bootup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;
import com.igexin.sdk.PushManager;
import com.norvanor.bethune.R;
import com.norvanor.bethune.inject.SettingStore;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;

/**
 * @description: Splash画面
 */

public class SplashActivity extends RoboActivity {

    /**
     * Records which branch scheduleNavigation took, from the setting read there.
     */
    boolean firstIn = false;

    /**
     * Message codes posted to SplashHandler, which decides what each one opens.
     */
    private static final int SHOW_MAIN = 1000;
    private static final int SHOW_FIRST = 1001;

    private Handler handler = new SplashHandler(this);

    @Inject
    private UserManager mLoginManager;

    @Inject
    @SettingStore
    private SharedPreferences mSettingStore;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    private void scheduleNavigation() {
        // A missing key counts as first start; this method only reads the flag and never writes
        // it.
        firstIn = mSettingStore.getBoolean("isFirstIn", true);
        if (firstIn) {
            handler.sendEmptyMessageDelayed(SHOW_FIRST, 1000);
        } else {
            // Both branches wait the same 1000 ms; only the message code differs.
            handler.sendEmptyMessageDelayed(SHOW_MAIN, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from a started activity runs the delayed navigation again.
        if (resultCode == RESULT_OK) {
            scheduleNavigation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext());

        if (mLoginManager.getUserId() == UserManager.userId) {
            // 如果用户未登录
            Intent loginIntent = new Intent(this, ChoosePregnantStatusActivity.class);
            this.startActivity(loginIntent);
            this.finish();
        } else {
            // 检查是否是第一次启动
            scheduleNavigation();
        }
    }

    final void enterMainDelayed() {
        // The user's stage decides the screen: the main screen once the profile is complete.
        AppUtils.openStartPage(this, mLoginManager.getUser().getStage());
        // Finishing keeps the splash out of the back stack, so back does not return here.
        this.finish();
    }

    final void enterMain() {
        // The user's stage decides the screen: the main screen once the profile is complete.
        AppUtils.openStartPage(this, mLoginManager.getUser().getStage());
        // Finishing keeps the splash out of the back stack, so back does not return here.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
