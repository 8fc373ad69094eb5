/*
 * Dialog click handler that only closes the dialog it was clicked in.
 */
package com.norvanor.bethune.ui;

import com.norvanor.bethune.widget.RsDialog;

class DismissDialogListener implements RsDialog.OnClickListener {
    @Override
    public void onClick(RsDialog rsDialog) {
        rsDialog.dismiss();
    }
}
