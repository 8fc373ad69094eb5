package com.norvanor.bethune.ui;

import android.content.DialogInterface;

/**
 * Back on the dialog: closes it and leaves the screen as it was.
 */
class ResendDialogCancelListener implements DialogInterface.OnCancelListener {
    ResendDialogCancelListener(VerifySmsCodeActivity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
