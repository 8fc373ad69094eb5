/*
 * Drives the login screen with accounts registered through the app's api. A fresh account logs in
 * and is sent to pregnancy-status choice; empty fields are refused with toasts before anything
 * starts; a wrong password is refused by the server and leaves the stored user as it was.
 */
package com.norvanor.bethune.ui.user;

import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Each test starts logged out, since the user store is shared with the account helpers and
        // earlier tests.
        UserManager.getInstance().clearUserData();
    }

    /**
     * Each call builds a new login screen, so one test can make several attempts without leftover
     * input.
     */
    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        // Idling lets the response handling, toast and navigation run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void phoneAndPasswordLogInAndOpenTheStartPage() {
        String phone = AccountsTestSupport.freshPhone();
        // registerAccount requests a code, reads it from the server log, registers and then clears
        // the user again. Login therefore starts logged out with a known account.
        AccountsTestSupport.registerAccount(phone, "secret1");

        typeAndLogin(phone, "secret1");

        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a new account has no pregnancy status yet (stage 3)
        assertEquals(ChoosePregnantStatusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedOnTheScreen() {
        // Each check reads only the latest toast, so the second attempt's check sees just the
        // password message.
        typeAndLogin("", "secret1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_user_null), ShadowToast.getTextOfLatestToast());

        typeAndLogin("13900000000", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_pass_null), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may start a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        String phone = AccountsTestSupport.freshPhone();
        AccountsTestSupport.registerAccount(phone, "secret1");

        typeAndLogin(phone, "wrong-one");

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login must not replace the stored user; its id is still UserManager.userId.
        assertEquals(UserManager.userId, UserManager.getInstance().getUser().getId().longValue());
    }
}
