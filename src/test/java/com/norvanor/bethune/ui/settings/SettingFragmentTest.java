/*
 * Drives the settings screen's logout end to end under Robolectric. A fresh account is logged in,
 * and the logout button opens a confirmation dialog. Its positive button must both reset the
 * current user and start the pregnancy-stage chooser.
 */
package com.norvanor.bethune.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void logoutWipesTheUserAndReturnsToTheStageChoice() {
        AccountsTestSupport.loginNewAccount();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs work queued on the main looper during setup, so the screen is settled before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btn_logout).performClick();
        // The logout click is expected to have shown a dialog, and the newest one is taken as the
        // confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive).performClick();

        // Once the account is gone, the current user's id must equal the static
        // UserManager.userId.
        assertEquals(UserManager.userId, UserManager.getInstance().getUser().getId().longValue());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePregnantStatusActivity.class.getName(), next.getComponent().getClassName());
    }
}
