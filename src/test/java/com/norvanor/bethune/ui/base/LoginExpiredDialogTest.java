package com.norvanor.bethune.ui.base;

import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginExpiredDialogTest {

    @Test
    public void aGoneSessionShowsTheDialogThatLogsOutAndRestarts() {
        ExpiredSession.keepUnknownUser(424242L, 3);
        ChoosePregnantStatusActivity screen = Robolectric.buildActivity(ChoosePregnantStatusActivity.class).setup().get();

        // opening a date picker reloads a logged-in user's doctors from the server
        screen.findViewById(R.id.pregnant_status).performClick();
        screen.findViewById(R.id.pregnant_expect_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the test's schedulers bring the server's answer at once, before the picker opens, so the
        // picker lies over the expired dialog (on a device the answer comes after it)
        ExpiredSession.confirmLogsOutAndRestarts();
    }
}
