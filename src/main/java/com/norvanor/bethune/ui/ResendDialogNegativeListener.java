package com.norvanor.bethune.ui;

import android.content.DialogInterface;

/**
 * "取消" of the dialog: closes it and leaves the screen as it was.
 */
class ResendDialogNegativeListener implements DialogInterface.OnClickListener {
    ResendDialogNegativeListener(VerifySmsCodeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
