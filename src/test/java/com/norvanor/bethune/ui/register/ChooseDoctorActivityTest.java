/*
 * Covers the step where a user picks a doctor after giving a pregnancy status. The first test
 * starts logged out with only the cached MedicalPregnant that the status screen leaves, clicks
 * choose, and expects a new account with a positive id, stage 0 and the main screen. The second
 * sets a status on the server for a fresh account, logs out, logs in again through LoginActivity,
 * and expects login to route to the doctor screen, whose choice then ends at stage 0 and the main
 * screen. Main-looper idles after each click let the screens' asynchronous calls finish before
 * intents and user data are read.
 */
package com.norvanor.bethune.ui.register;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.LoginActivity;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseDoctorActivityTest {

    @Test
    public void choosingADoctorCreatesTheDeviceAccountAndOpensTheMainScreen() {
        // Removes any logged-in user, so choosing a doctor has to create the account itself.
        UserManager.getInstance().clearUserData();
        // what the stage screen leaves behind for a pregnant user
        MedicalPregnant stage = new MedicalPregnant();
        stage.setStatus(PregnantStatusEnum.PREGNANT.ordinal());
        // Due date 100 days ahead: 100 * 24 * 3600 * 1000 = 8,640,000,000 ms, beyond the int
        // range, which is why the first factor is the long 100L.
        stage.setExpectedChildBirthDate(System.currentTimeMillis() + 100L * 24 * 3600 * 1000);
        CacheUtils.uniqueInstance().put(MedicalPregnant.class, stage);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseDoctorActivity.class);
        // Status 2 is what the status screen passes on for a pregnant user, as
        // ChoosePregnantStatusActivityTest asserts.
        open.putExtra("status", 2);
        ChooseDoctorActivity screen = Robolectric.buildActivity(ChooseDoctorActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A positive id shows the account was created by the click, since the test began with no
        // user.
        assertTrue(UserManager.getInstance().getUser().getId() > 0);
        assertEquals(0, UserManager.getInstance().getUser().getStage());
        // Read from the application's shadow, which records activity starts made from any context
        // of the app.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAccountAtStage2LoggingInOnANewInstallChoosesItsDoctor() {
        // an account that gave its status (pregnant) but chose no doctor, then left the device
        String phone = AccountsTestSupport.loginNewAccount();
        // Gives the new account on the server the same pregnant status and 100-day due date as the
        // first test, but no doctor.
        Map<String, Object> status = new HashMap<>();
        status.put("status", PregnantStatusEnum.PREGNANT.ordinal());
        status.put("expectChildBirthTime", System.currentTimeMillis() + 100L * 24 * 3600 * 1000);
        RestClientFactory.getUserApi().initUserStatusTime(status).toBlocking().first();
        // Clears local user data so the login below acts as on a fresh install, with everything
        // coming back from the server.
        UserManager.getInstance().clearUserData();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        // Logs in with the phone loginNewAccount returned; because the account has a status but no
        // doctor, the next started screen must be the doctor choice, not the main screen.
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChooseDoctorActivity screen = Robolectric.buildActivity(ChooseDoctorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // For a pregnant status the doctor screen shows the obstetric team's name.
        assertEquals("青禾医生妇产科团队", ((TextView) screen.findViewById(R.id.tv_major)).getText().toString());
        screen.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserManager.getInstance().getUser().getStage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
