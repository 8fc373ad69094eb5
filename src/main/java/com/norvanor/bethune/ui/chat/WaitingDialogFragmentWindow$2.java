package com.norvanor.bethune.ui.chat;

import android.view.View;

class WaitingDialogFragmentWindow$2 implements View.OnClickListener {
    final WaitingDialogFragmentWindow this$0;

    WaitingDialogFragmentWindow$2(WaitingDialogFragmentWindow window) {
        this.this$0 = window;
    }

    @Override
    public void onClick(View view) {
        // Sends -1, which is Activity.RESULT_OK, with the host activity's intent to the target
        // fragment. A target fragment must be set.
        this.this$0.getTargetFragment().onActivityResult(this.this$0.getTargetRequestCode(), -1, this.this$0.getActivity().getIntent());
        this.this$0.dismiss();
    }
}
