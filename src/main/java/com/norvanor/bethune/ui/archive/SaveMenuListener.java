package com.norvanor.bethune.ui.archive;

import android.view.MenuItem;

/**
 * The editor's "保存" menu item: saves the typed history.
 */
class SaveMenuListener implements MenuItem.OnMenuItemClickListener {

    private final EditMedicalRecordActivity activity;

    SaveMenuListener(EditMedicalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.saveRecord();
        return true;
    }
}
