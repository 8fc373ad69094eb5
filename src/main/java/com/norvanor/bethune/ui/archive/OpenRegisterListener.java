/*
 * A dialog button handler that opens the registration screen from the fragment's activity, passing
 * the integer 5 under key_sms_action.
 */
package com.norvanor.bethune.ui.archive;

import android.content.DialogInterface;
import android.content.Intent;

import com.norvanor.bethune.ui.user.RegisterActivity;

class OpenRegisterListener implements DialogInterface.OnClickListener {
    /**
     * Must be set, and the fragment attached, before a click, since getActivity is called twice.
     */
    DiagnosisHistoryFragment fragment;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), RegisterActivity.class);
        intent.putExtra("key_sms_action", 5);
        fragment.getActivity().startActivity(intent);
    }
}
