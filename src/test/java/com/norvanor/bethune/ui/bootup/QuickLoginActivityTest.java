/*
 * Robolectric tests of the code-based quick login screen, each starting logged out. The first
 * walks from the stage choice screen through quick login and the SMS request for a new number to
 * the register screen. The second lets a gated screen ask for quick login with request code 101;
 * logging in with the code sent to a registered phone sets the user, answers RESULT_OK and opens
 * the stage choice. The third checks that a bad number or an empty code is refused with a toast
 * and nothing started, and that password login is one tap away.
 */
package com.norvanor.bethune.ui.bootup;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.SmsCodeRequestActivity;
import com.norvanor.bethune.ui.archive.DiagnosisHistoryActivity;
import com.norvanor.bethune.ui.base.ExpiredSession;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.LoginActivity;
import com.norvanor.bethune.ui.user.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @Before
    public void loggedOut() {
        // Clearing the stored user keeps any test from inheriting a login.
        UserManager.getInstance().clearUserData();
    }

    private static Intent next() {
        // Takes the next started activity off the queue, or null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where server answers are handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theStageScreensLoginLeadsToRegistering() {
        ChoosePregnantStatusActivity stage = Robolectric.buildActivity(ChoosePregnantStatusActivity.class).setup().get();
        stage.findViewById(R.id.btn_login).performClick();
        Intent open = next();
        assertEquals(QuickLoginActivity.class.getName(), open.getComponent().getClassName());
        // Building with the intent gives the screen the extras it was started with.
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, open).setup().get();
        quick.findViewById(R.id.tv_register).performClick();
        SmsCodeRequestActivity request = Robolectric.buildActivity(SmsCodeRequestActivity.class, next()).setup().get();
        // A number with no account, so the next step is registering.
        String phone = AccountsTestSupport.freshPhone();
        type(request, R.id.et_write_phone, phone);
        AccountsTestSupport.clickMenu(request, "下一步");
        idle();
        // registering itself is RegisterActivityTest's
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theQuickLoginGateLogsInWithACodeAndAnswersRequest101() {
        String phone = AccountsTestSupport.freshPhone();
        AccountsTestSupport.registerAccount(phone, "secret1");
        // A user kept on the device that the server does not know, so the gated screen sends the
        // user to quick login.
        ExpiredSession.keepUnknownUser(454545L, 5);
        // a screen behind the gate, as DiagnosisHistoryActivity.launch opens it
        DiagnosisHistoryActivity gated = Robolectric.buildActivity(DiagnosisHistoryActivity.class).setup().get();
        ShadowActivity.IntentForResult gate = shadowOf(gated).getNextStartedActivityForResult();
        assertEquals(101, gate.requestCode);

        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, gate.intent).setup().get();
        type(quick, R.id.phone, phone);
        quick.findViewById(R.id.btn_check).performClick();
        // Idling lets the code request complete before lastCode reads the code.
        idle();
        type(quick, R.id.edit_checkcode, AccountsTestSupport.lastCode(phone));
        quick.findViewById(R.id.btn_login).performClick();
        idle();

        // The stored user is now the registered phone, replacing the unknown one.
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        // a new account has no pregnancy status yet (stage 3)
        assertEquals(ChoosePregnantStatusActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aBadNumberOrNoCodeIsRefusedOnTheScreenAndPasswordLoginIsOneTapAway() {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        type(quick, R.id.phone, "12345");
        quick.findViewById(R.id.btn_check).performClick();
        // The toast is shown at once, with no idling, so the number is refused before any request.
        assertEquals(quick.getString(R.string.smssdk_write_right_mobile_phone), ShadowToast.getTextOfLatestToast());
        type(quick, R.id.phone, AccountsTestSupport.freshPhone());
        // A valid-looking number, but the code field is left empty.
        quick.findViewById(R.id.btn_login).performClick();
        assertEquals(quick.getString(R.string.please_fill_in_code), ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen.
        assertNull(next());

        quick.findViewById(R.id.tv_password_login).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
