/*
 * Drives the pregnancy-status screen while logged out and checks where its next step leads. Each
 * test gets a fresh activity from openAsLoggedOut after user data is cleared. The pregnant path
 * needs a due date, picked through the date dialog by pickDueDateIn100Days, and leads to
 * ChooseDoctorActivity with status 2 and the date cached as MedicalPregnant; without a date the
 * screen shows a toast and starts nothing. The baby path picks a sex and a birthday, goes on to
 * the doctor screen and its choice, and reads the baby's sex back from the server.
 */
package com.norvanor.bethune.ui.register;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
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

    /**
     * Built anew before each test, so no test sees another test's inputs.
     */
    private ChoosePregnantStatusActivity screen;

    @Before
    public void openAsLoggedOut() {
        // User data is cleared before the screen is built, so it sees no logged-in account.
        UserManager.getInstance().clearUserData();
        screen = Robolectric.buildActivity(ChoosePregnantStatusActivity.class).setup().get();
    }

    @Test
    public void pregnantWithDueDateLeadsToTheObstetricDoctors() {
        screen.findViewById(R.id.pregnant_status).performClick();
        pickDueDateIn100Days();

        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseDoctorActivity.class.getName(), next.getComponent().getClassName());
        // Status 2 marks the pregnant choice; the cached due date must lie in the future because a
        // day 100 days ahead was picked.
        assertEquals(2, next.getIntExtra("status", 0));
        MedicalPregnant cached = CacheUtils.uniqueInstance().get(MedicalPregnant.class);
        assertTrue(cached.getExpectedChildBirthDate() > System.currentTimeMillis());
    }

    @Test
    public void nextWithoutTheDateIsRefused() {
        screen.findViewById(R.id.pregnant_status).performClick();
        // Next is pressed without ever opening the date dialog.
        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请填写预产期或者末次月经时间", ShadowToast.getTextOfLatestToast());
        // Null means no screen at all was started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aBabyGirlReachesTheServerAsAGirl() {
        screen.findViewById(R.id.baby_status).performClick();
        ((Spinner) screen.findViewById(R.id.hasbaby_sex_tv)).setSelection(1);
        // Sex index 1 was selected in the spinner just above; the birthday dialog is confirmed on
        // whatever date it opens with.
        screen.findViewById(R.id.hasbaby_birthday_tv).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChooseDoctorActivity doctors = Robolectric.buildActivity(ChooseDoctorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // every paediatrician the server has, from the list the stage screen stored
        assertEquals(3, ((ViewPager) doctors.findViewById(R.id.vp_doctor)).getAdapter().getCount());
        // The idle after this click lets the account creation finish before the server is queried
        // below.
        doctors.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the device account the doctor choice made holds the baby's sex: 1, a girl
        assertEquals(1, RestClientFactory.getApi().pregnantStatus().toBlocking().first().getData().getBabySex());
    }

    @Test
    public void aDueDatePickedAfterTappingItsLabelIsKeptAsPicked() {
        screen.findViewById(R.id.pregnant_status).performClick();
        // The label is tapped before the field; the date picked afterwards must still be the one
        // stored.
        screen.findViewById(R.id.pregnant_expect_text).performClick();
        Calendar due = pickDueDateIn100Days();

        screen.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The cached date is midnight of the picked day, so the expected value drops the time of
        // day: a pick made at 14:30 is compared as 00:00:00.000 of that day, in the default time
        // zone.
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        MedicalPregnant cached = CacheUtils.uniqueInstance().get(MedicalPregnant.class);
        assertEquals(due.getTimeInMillis(), cached.getExpectedChildBirthDate().longValue());
    }

    /** Picks, in the due-date field's dialog, the day 100 days from today; returns it. */
    private Calendar pickDueDateIn100Days() {
        // Opens the dialog from the due-date field; getLatestDialog then returns the dialog just
        // shown.
        screen.findViewById(R.id.pregnant_expect_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar due = Calendar.getInstance();
        // Adds 100 calendar days to now while keeping the current time of day, which
        // aDueDatePickedAfterTappingItsLabelIsKeptAsPicked clears before comparing.
        due.add(Calendar.DATE, 100);
        // Calendar months start at 0, as DatePicker months do, so MONTH passes straight through
        // without adjustment.
        picker.getDatePicker().updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's confirm listener has written the date into the screen before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return due;
    }
}
