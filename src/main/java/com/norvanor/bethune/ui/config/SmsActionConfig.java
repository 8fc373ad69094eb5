/*
 * Maps an SMS action code to the Chinese page title shown for it; any code other than 3, 4 or 5
 * gets the registration title.
 */
package com.norvanor.bethune.ui.config;

public class SmsActionConfig {

    public static String getActionTitle(int action) {
        switch (action) {
            case 3:
            case 5:
                return "验证手机号";
            case 4:
                return "重置密码";
            default:
                return "注册";
        }
    }

}
