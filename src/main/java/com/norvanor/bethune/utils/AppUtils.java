package com.norvanor.bethune.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.register.ChooseDoctorActivity;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.ui.user.UserBasicInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.UUID;

/**
 * 应用级别的工具方法：启动页面、版本、渠道、设备信息、应用市场
 */
public class AppUtils {

    /**
     * Kept apart from the user's preferences, which logout clears.
     */
    private static final String DEVICE_STORE = "com.norvanor.bethune.device";
    private static final String KEY_DEVICE_ID = "key_device_id";

    /**
     * Opens the screen for the user's stage as the new root of the task: 1 completes the basic
     * info, 2 chooses the doctor, 3 chooses the pregnancy status; 0 (profile complete), 5 (quick
     * login) and any other stage open the main screen.
     */
    public static void openStartPage(Context context, int stage) {
        switch (stage) {
            case 1:
                startAsRoot(context, UserBasicInfoActivity.class);
                break;
            case 2:
                startAsRoot(context, ChooseDoctorActivity.class);
                break;
            case 3:
                startAsRoot(context, ChoosePregnantStatusActivity.class);
                break;
            default:
                startAsRoot(context, MainActivity.class);
                break;
        }
    }

    public static void openChooseDoctor(Context context) {
        context.startActivity(new Intent(context, ChooseDoctorActivity.class));
    }

    /**
     * The onboarding start after logout: the pregnancy status chooser as the new root.
     */
    public static void openChoosePregnantStatus(Context context) {
        startAsRoot(context, ChoosePregnantStatusActivity.class);
    }

    private static void startAsRoot(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes every screen and opens the launcher screen again in a new task.
     */
    public static void restartApp(Context context) {
        MVPBaseActivity.finishAll();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The channel the build was made for, the UMENG_CHANNEL meta-data; null when not set.
     */
    public static String getUmengChannel(Context context) {
        return UIUtils.getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Identifies this device for login by device: the system's ANDROID_ID, or, where the system
     * gives none, an id made once and kept in its own preferences file.
     */
    public static String getDeviceInfo(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(deviceId)) {
            SharedPreferences store = context.getSharedPreferences(DEVICE_STORE, Context.MODE_PRIVATE);
            deviceId = store.getString(KEY_DEVICE_ID, null);
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                store.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * Friends are invited through the app's share screen, the same for every payStatus (the
     * user's membership) and whether or not it is opened from a chat card (fromChat).
     */
    public static void openInviteFriends(Context context, int payStatus, boolean fromChat) {
        ShareListActivity.launch(context);
    }

    /**
     * Opens the app's page in the app market so the user can rate it. tracker (may be null) tells
     * the analytics where the user came from.
     */
    public static void openMarketComment(Context context, Map<String, String> tracker) {
        if (tracker != null) {
            MobclickAgent.onEvent(context, MobileEvent.APP_TO_MARKET_COMMENT_COUNT.name(), tracker);
        } else {
            MobclickAgent.onEvent(context, MobileEvent.APP_TO_MARKET_COMMENT_COUNT.name());
        }
        openAppStore(context);
    }

    /**
     * Opens the app's page in the app market; without a market app a toast says so.
     */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.showToast(context, "没有找到应用市场");
        }
    }
}
