/*
 * A content observer that fills an SMS code input when its observed content changes, on systems
 * older than API 23 only. On each change it queries the inbox for messages from the last ten
 * minutes, newest first, and takes the first run of 3 to 5 digits from the newest body. The caller
 * must register it with a content resolver. The Handler given to the constructor decides which
 * thread onChange runs on, and since it calls setText, that should be the main thread.
 */
package com.norvanor.bethune.ui.user;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {
    /** 需要自动填写验证码的activity **/
    private Activity activity = null;
    /** 验证码 **/
    private String verifyCode = "";
    /** 手机短信验证码输入框 **/
    private EditText codeInput = null;

    public SmsContent(Activity activity, Handler handler, EditText inputCode) {
        super(handler);
        this.activity = activity;
        this.codeInput = inputCode;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

		// 仅限于Android 6.0以下系统的有效
		if (Build.VERSION.SDK_INT < 23) {
			loadCodeFromInbox();
		}
    }

    /**
     * 从收件箱中读取短信
     */
    private void loadCodeFromInbox() {
        Uri inboxUri = Uri.parse("content://sms/inbox"); // 收件箱
        String[] projection = new String[] { "body", "address", "person" }; // "address" 是发件人号码字段
        // 查询最近10分钟内的短信
        String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = null;
        // Without SMS read permission, the query throws, cur stays null and the method quietly
        // does nothing.
        try {
            cur = activity.getContentResolver().query(inboxUri, projection, where, null, "date desc"); // 按日期倒序排列
        } catch (SecurityException e) {
            // 没有读取短信的权限时忽略
        }

        if (cur != null) {
            cur.moveToFirst();
            // moveToFirst returns false for an empty result, so with no recent message the input
            // is left unchanged.
            if (cur.moveToFirst()) { // 读取第一条短信
                String body = cur.getString(cur.getColumnIndex("body")); // 取得消息内容
                // 过滤验证码
                Pattern pattern = Pattern.compile("\\d{3,5}"); // 匹配短信中3到5位的数字，即验证码
                Matcher matcher = pattern.matcher(body);
                if (matcher.find()) {
                    verifyCode = matcher.group();
                    codeInput.setText(verifyCode);
                }
            }
            // The cursor is closed whether or not a code was found.
            cur.close();
        }
    }
}
