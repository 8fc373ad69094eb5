/*
 * Forwards a tap on the pregnancy history editor's save menu item to
 * EditPregnantHistoryActivity.save().
 */
package com.norvanor.bethune.ui.archive;

import android.view.MenuItem;

/**
 * The pregnancy history editor's "保存" menu item.
 */
class SaveHistoryMenuListener implements MenuItem.OnMenuItemClickListener {

    private final EditPregnantHistoryActivity activity;

    SaveHistoryMenuListener(EditPregnantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.save();
        // Returning true marks the click as handled.
        return true;
    }
}
