package com.norvanor.bethune.ui;

import android.content.DialogInterface;

/**
 * "好" of the dialog: closes it and sends a new code by SMS to the screen's phone.
 */
class ResendDialogPositiveListener implements DialogInterface.OnClickListener {
    private final VerifySmsCodeActivity activity;

    ResendDialogPositiveListener(VerifySmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        VerifySmsCodeActivity.requestSmsCode(activity, activity.phone);
    }
}
