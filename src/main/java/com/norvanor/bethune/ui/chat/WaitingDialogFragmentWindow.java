package com.norvanor.bethune.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norvanor.bethune.R;

/**
 * Asks the user to wait. Cancel only closes the window; confirm reports RESULT_OK to the target
 * fragment under its request code (see CancelClickListener and ConfirmClickListener).
 */
public class WaitingDialogFragmentWindow extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_waiting_window, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    /**
     * Click handler that dismisses the window without sending any result.
     */
    static class CancelClickListener implements View.OnClickListener {
        final WaitingDialogFragmentWindow window;

        CancelClickListener(WaitingDialogFragmentWindow window) {
            this.window = window;
        }

        @Override
        public void onClick(View view) {
            this.window.dismiss();
        }
    }

    static class ConfirmClickListener implements View.OnClickListener {
        final WaitingDialogFragmentWindow window;

        ConfirmClickListener(WaitingDialogFragmentWindow window) {
            this.window = window;
        }

        @Override
        public void onClick(View view) {
            // Sends Activity.RESULT_OK with the host activity's intent to the target fragment. A
            // target fragment must be set.
            this.window.getTargetFragment().onActivityResult(this.window.getTargetRequestCode(), Activity.RESULT_OK, this.window.getActivity().getIntent());
            this.window.dismiss();
        }
    }
}
