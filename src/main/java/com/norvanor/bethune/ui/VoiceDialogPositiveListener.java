package com.norvanor.bethune.ui;

import android.content.DialogInterface;

/**
 * "好" of the dialog: closes it and asks for the code by voice call to the screen's phone.
 */
class VoiceDialogPositiveListener implements DialogInterface.OnClickListener {
    private final VerifySmsCodeActivity activity;

    VoiceDialogPositiveListener(VerifySmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.requestVoiceCode(activity.phone);
    }
}
