/*
 * Checks that confirming the consultee screen with spinner entry 2 returns, in the result intent's
 * extraUserInfo extra, the summary naming that person and birthday.
 */
package com.norvanor.bethune.ui.user;

import android.os.Looper;

import com.norvanor.bethune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmUserInfoActivityTest {

    @Test
    public void theConsulteeSummaryIsConfirmed() {
        ConfirmUserInfoActivity screen = Robolectric.buildActivity(ConfirmUserInfoActivity.class).setup().get();
        ((android.widget.Spinner) screen.findViewById(R.id.spinner_user)).setSelection(2);
        // Idling lets any selection callback the spinner posts run before the menu tap reads the
        // choice.
        shadowOf(Looper.getMainLooper()).idle();

        // clickMenu finds the toolbar item by its exact title and fails if there is none.
        AccountsTestSupport.clickMenu(screen, "确认");

        assertEquals("问诊人:宝宝 生日:1988-1-1",
                shadowOf(screen).getResultIntent().getStringExtra(ConfirmUserInfoActivity.extraUserInfo));
    }
}
