package com.norvanor.bethune.ui;

import android.content.DialogInterface;

/**
 * Back on the dialog: closes it and leaves the screen as it was.
 */
class VoiceDialogCancelListener implements DialogInterface.OnCancelListener {
    VoiceDialogCancelListener(VerifySmsCodeActivity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
