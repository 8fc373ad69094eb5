/*
 * Drives the registration screen, which is opened with an sms action. Action 1 registers a new
 * phone and ends on the splash screen. A wrong code is refused by the server with nothing started,
 * and the code button runs a sixty-second countdown on the main looper's clock. Action 3 binds a
 * phone to a device account made by loginByDeviceId and ends on the main screen; a later phone
 * login then returns that same account id. fillAndSubmit reads each code from the server log, so a
 * submit depends on the code request having finished first.
 */
package com.norvanor.bethune.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.bootup.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void loggedOut() {
        // The tests compare against the stored user, so none may start with one left by another
        // test.
        UserManager.getInstance().clearUserData();
    }

    /**
     * key_sms_action picks the flow: 1 for a new registration, 3 for binding a phone to the
     * current device account, as the tests use it.
     */
    private RegisterActivity open(int action) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        open.putExtra("key_sms_action", action);
        return Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
    }

    /** Types the phone, asks for the code, then types the code sent (or another one) and the password and submits. */
    private void fillAndSubmit(RegisterActivity screen, String phone, boolean codeSent, String password) {
        ((EditText) screen.findViewById(R.id.phone_tv)).setText(phone);
        screen.findViewById(R.id.btn_check).performClick();
        // Idling lets the code request finish, so the code is in the server log before lastCode
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        String code = AccountsTestSupport.lastCode(phone);
        // For a wrong code, picks one that must differ from the sent one: 111111 if the sent code
        // is 000000, otherwise 000000. If no code was logged, code is null and 000000 is used.
        if (!codeSent) {
            code = "000000".equals(code) ? "111111" : "000000";
        }
        ((EditText) screen.findViewById(R.id.edit_checkcode)).setText(code);
        ((EditText) screen.findViewById(R.id.password_tv)).setText(password);
        screen.findViewById(R.id.submit).performClick();
        // Idling runs the server reply, toast and navigation before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneCodeAndPasswordMakeAnAccount() {
        String phone = AccountsTestSupport.freshPhone();

        fillAndSubmit(open(1), phone, true, "secret1");

        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        // A positive id shows the server created the account rather than leaving a placeholder
        // user.
        assertTrue(UserManager.getInstance().getUser().getId() > 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCodeButtonCountsDownSixtySeconds() {
        RegisterActivity screen = open(1);
        Button getCode = (Button) screen.findViewById(R.id.btn_check);
        ((EditText) screen.findViewById(R.id.phone_tv)).setText(AccountsTestSupport.freshPhone());
        getCode.performClick();
        // One second of virtual time runs the first tick of the countdown; the button stays
        // disabled while it counts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());

        // Sixty more seconds bring the total to 61, past the sixty-second countdown. The button
        // now reads 重试 and the voice-code link is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("重试", getCode.getText().toString());
        assertTrue(screen.findViewById(R.id.tv_request_voice_sms_code).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        String phone = AccountsTestSupport.freshPhone();

        fillAndSubmit(open(1), phone, false, "secret1");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bindingAPhoneGivesTheDeviceAccountThatPhone() {
        // the device account the doctor choice makes
        Companion doctor = RestClientFactory.getApi().getAllCompanionsWithoutCookie(2).toBlocking().first().getData().get(0);
        Map<String, Object> stage = new HashMap<>();
        stage.put("status", 1);
        // The expected birth is 100 days ahead: 100 × 24 × 3600 × 1000 = 8,640,000,000 ms. The
        // 100L keeps the product in long arithmetic; in int it would overflow past 2,147,483,647.
        stage.put("expectChildBirthTime", System.currentTimeMillis() + 100L * 24 * 3600 * 1000);
        // nanoTime makes the device id unique, so each run gets a new device account.
        User device = RestClientFactory.getLoginApi().loginByDeviceId("device-" + System.nanoTime(), doctor.getId(), stage)
                .toBlocking().first().getData();
        // Saving the device user makes it the current user, which the bind flow opened with action
        // 3 attaches the phone to.
        UserManager.saveUser(device);
        String phone = AccountsTestSupport.freshPhone();

        fillAndSubmit(open(3), phone, true, "secret1");

        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the server now logs that phone into the same account
        Map<String, String> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "secret1");
        // Equal ids prove the phone was attached to the device account and no new account was
        // made.
        assertEquals(device.getId(), RestClientFactory.getApi().login(login).toBlocking().first().getData().getId());
    }
}
