package com.norvanor.bethune.ui.chat;

import android.view.View;

/**
 * Click handler that dismisses the window without sending any result.
 */
class WaitingDialogFragmentWindow$1 implements View.OnClickListener {
    final WaitingDialogFragmentWindow this$0;

    WaitingDialogFragmentWindow$1(WaitingDialogFragmentWindow window) {
        this.this$0 = window;
    }

    @Override
    public void onClick(View view) {
        this.this$0.dismiss();
    }
}
