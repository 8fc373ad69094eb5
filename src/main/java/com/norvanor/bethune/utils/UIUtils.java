/*
 * Static helpers with no state beyond one compiled pattern. They cover toasts and a one-button
 * alert dialog, which the several showMessage, showAlert and showDialog names all reach. They also
 * convert dp to pixels, check and group mobile numbers as they are typed, read the Wi-Fi and
 * foreground state, and read manifest meta-data.
 */
package com.norvanor.bethune.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 界面相关的工具方法：Toast、提示框、尺寸换算、手机号检查等
 */
public class UIUtils {

    /**
     * 中国大陆手机号：1开头，第二位3到9，共11位数字
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A short message that needs no answer, shown as a toast.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * A message with a title, shown as a dialog with one confirm button.
     */
    public static void showMessage(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    public static void showAlert(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    public static void showDialog(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    /**
     * An empty title shows the dialog without a title. The confirm button only closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null);
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The context must be able to host a dialog window, such as an Activity.
        builder.show();
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates the float result: with density 1.5, 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 检查是否为手机号，号码中不能有空格
     */
    public static boolean isMobilePhone(String phone) {
        // The whole text must match: "13812345678" passes, "12812345678" fails on its second
        // digit, and "138 1234 5678" fails on its spaces.
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    /**
     * Groups the digits typed into the field as a mobile number, 3-4-4: "13812345678" shows as
     * "138 1234 5678". Readers remove the spaces again before using the number.
     */
    public static TextWatcher createPhoneTextWatcher(final EditText editText) {
        return new TextWatcher() {
            // Set while this watcher rewrites the text. The s.replace call below fires
            // afterTextChanged again, and this flag makes that nested call return at once instead
            // of looping.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // All whitespace is removed first, so the spaces are rebuilt from scratch after
                // every edit or paste.
                String digits = s.toString().replaceAll("\\s", "");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the 4th and 8th characters. Extra characters run on
                    // without more spaces: "138123456789" becomes "138 1234 56789".
                    if (i == 3 || i == 7) {
                        builder.append(' ');
                    }
                    builder.append(digits.charAt(i));
                }
                String formatted = builder.toString();
                // Rewrites only when the grouping changed, so text that is already grouped is left
                // alone.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    // The cursor always goes to the end, even after an edit in the middle of the
                    // number.
                    editText.setSelection(s.length());
                    formatting = false;
                }
            }
        };
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives false when there is no manager or no active network, and when the active network
        // is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package counts, and the first match decides the
                // result; when none matches, the result is false.
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND, including a visible but not
                    // foreground state, counts as not foreground.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 读取manifest中application的meta-data值，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A value that is not a string, such as an integer, comes back as its text form, for
            // example 123 as "123".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up the app's own package; if the lookup fails, execution falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }
}
