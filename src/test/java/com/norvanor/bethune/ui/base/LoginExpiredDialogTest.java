package com.norvanor.bethune.ui.base;

import android.os.Looper;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.bootup.SplashActivity;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.widget.RsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginExpiredDialogTest {

    @Test
    public void aGoneSessionShowsTheDialogThatLogsOutAndRestarts() {
        UserManager.getInstance().clearUserData();
        // a user kept on the device whose session the server no longer knows
        User kept = new User();
        kept.setId(424242L);
        kept.setStage(3);
        UserManager.saveUser(kept);
        ChoosePregnantStatusActivity screen = Robolectric.buildActivity(ChoosePregnantStatusActivity.class).setup().get();

        // opening a date picker reloads a logged-in user's doctors from the server
        screen.findViewById(R.id.pregnant_status).performClick();
        screen.findViewById(R.id.pregnant_expect_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the test's schedulers bring the server's answer at once, before the picker opens, so the
        // picker lies over the expired dialog (on a device the answer comes after it)
        Dialog expired = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RsDialog && shown.isShowing()) {
                expired = shown;
            }
        }
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_title)).getText().toString());
        expired.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserManager.userId, UserManager.getInstance().getUser().getId().longValue());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
