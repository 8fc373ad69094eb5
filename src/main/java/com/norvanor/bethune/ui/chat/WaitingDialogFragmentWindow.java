package com.norvanor.bethune.ui.chat;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norvanor.bethune.R;

/**
 * Asks the user to wait. Cancel only closes the window; confirm reports RESULT_OK to the target
 * fragment under its request code (see WaitingDialogFragmentWindow$1 and $2).
 */
public class WaitingDialogFragmentWindow extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_waiting_window, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new WaitingDialogFragmentWindow$1(this));
        view.findViewById(R.id.btn_ok).setOnClickListener(new WaitingDialogFragmentWindow$2(this));
        return view;
    }
}
