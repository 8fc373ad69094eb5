/*
 * Closes the dialog on any button, whichever one was pressed.
 */
package com.norvanor.bethune.ui.archive;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {  
        dialog.dismiss();
    }
}
