package com.norvanor.bethune.ui;

import android.view.MenuItem;

/**
 * "完成" in the action bar: checks the code the user typed.
 */
class SubmitMenuListener implements MenuItem.OnMenuItemClickListener {
    private final VerifySmsCodeActivity activity;

    SubmitMenuListener(VerifySmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.submitSmsCode();
        return true;
    }
}
