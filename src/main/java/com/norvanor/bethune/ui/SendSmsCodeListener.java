/*
 * Dialog click handler that closes the dialog, logs an analytics event, then has the activity
 * request an SMS code for the stored phone under its current action.
 */
package com.norvanor.bethune.ui;

import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.widget.RsDialog;
import com.umeng.analytics.MobclickAgent;

class SendSmsCodeListener implements RsDialog.OnClickListener {
    /**
     * Both fields are read directly in onClick, so they must be assigned before the dialog can be
     * clicked.
     */
    String phone;
    SmsCodeRequestActivity activity;

    @Override
    public void onClick(RsDialog rsDialog) {
        rsDialog.dismiss();
        MobclickAgent.onEvent(activity, MobileEvent.GET_SMS_IDENTIFY_CODE.name());
        activity.requestSmsCode2(phone, activity.smsAction);
    }
}
