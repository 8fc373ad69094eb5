/*
 * Checks the reset-password screen end to end: register, request a new code, enter it with a
 * matching new password, and submit. The screen must then start login, and logging in there with
 * only the new password typed must succeed.
 */
package com.norvanor.bethune.ui.user;

import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void aNewPasswordIsSetAndLogsIn() {
        // Both the helper and the screen read the shared user store, so the test starts logged
        // out.
        UserManager.getInstance().clearUserData();
        String phone = AccountsTestSupport.freshPhone();
        AccountsTestSupport.registerAccount(phone, "secret1");
        // A second code request after registration; lastCode returns the last matching log line,
        // which is this newer code.
        AccountsTestSupport.requestCode(phone);
        // as SmsCodeRequestActivity opens it after sending the code
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class);
        open.putExtra("phone", phone);
        // Built with only the phone extra, as the screen expects when opened after a code was
        // sent.
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();

        ((EditText) screen.findViewById(R.id.smsVerifyCodeEd)).setText(AccountsTestSupport.lastCode(phone));
        ((EditText) screen.findViewById(R.id.passwordEd)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.verifyPasswordEd)).setText("newpass1");
        screen.findViewById(R.id.resetPasswordBtn).performClick();
        // Idling lets the reset request finish and the next screen start.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the intent reset started. Only the password is typed, so
        // the phone must reach the field through that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edit_password)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging in with the new password stores this phone's user, so the reset took effect on
        // the server.
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
    }
}
