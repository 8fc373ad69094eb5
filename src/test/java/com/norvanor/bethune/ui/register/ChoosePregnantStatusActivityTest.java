package com.norvanor.bethune.ui.register;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.user.LoginActivity;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePregnantStatusActivityTest {

    private ChoosePregnantStatusActivity screen;

    @Before
    public void openAsLoggedOut() {
        UserManager.getInstance().clearUserData();
        screen = Robolectric.buildActivity(ChoosePregnantStatusActivity.class).setup().get();
    }

    @Test
    public void pregnantWithDueDateLeadsToTheObstetricDoctors() {
        screen.findViewById(R.id.pregnant_status).performClick();
        screen.findViewById(R.id.pregnant_expect_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 100);
        picker.getDatePicker().updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("status", 0));
        MedicalPregnant cached = CacheUtils.uniqueInstance().get(MedicalPregnant.class);
        assertTrue(cached.getExpectedChildBirthDate() > System.currentTimeMillis());
    }

    @Test
    public void nextWithoutTheDateIsRefused() {
        screen.findViewById(R.id.pregnant_status).performClick();
        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请填写预产期或者末次月经时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginButtonOpensTheLoginScreen() {
        screen.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
