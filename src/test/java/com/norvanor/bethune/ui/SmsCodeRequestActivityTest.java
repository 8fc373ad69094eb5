/*
 * Tests the SMS code request screen as the login screen's forgot-password entry opens it. Before
 * each test the saved user is cleared and the screen is built with its action extra. One test
 * registers a fresh phone and asks for a code. It expects a code recorded for that phone and
 * ResetPasswordActivity started with the phone as an extra. The other test types a five-digit
 * number and expects the wrong-number toast and no screen started.
 */
package com.norvanor.bethune.ui;

import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeRequestActivityTest {

    private SmsCodeRequestActivity screen;

    @Before
    public void openForgotPassword() {
        // Clearing the saved user first keeps any stored login from affecting which screen
        // follows.
        UserManager.getInstance().clearUserData();
        // as LoginActivity's "forgot password" opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmsCodeRequestActivity.class);
        open.putExtra("key_sms_action", 4);
        screen = Robolectric.buildActivity(SmsCodeRequestActivity.class, open).setup().get();
    }

    @Test
    public void aCodeIsSentAndTheResetScreenOpens() {
        String phone = AccountsTestSupport.freshPhone();
        // The account must exist first, because the test expects a code and the reset screen for a
        // registered phone.
        AccountsTestSupport.registerAccount(phone, "secret1");

        ((EditText) screen.findViewById(R.id.et_write_phone)).setText(phone);
        screen.findViewById(R.id.btn_apply_sms_code).performClick();
        // Drains the main looper so the work the click posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AccountsTestSupport.lastCode(phone));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
    }

    @Test
    public void aWrongNumberIsRefusedOnTheScreen() {
        ((EditText) screen.findViewById(R.id.et_write_phone)).setText("12345");
        screen.findViewById(R.id.btn_apply_sms_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.smssdk_write_right_mobile_phone),
                ShadowToast.getTextOfLatestToast());
        // No screen may start when the number is refused; getNextStartedActivity gives null when
        // nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
