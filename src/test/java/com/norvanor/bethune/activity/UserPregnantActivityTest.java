/*
 * Checks that choosing the pregnant state on the pregnancy screen is saved on the server, with a
 * due date 100 days ahead and a last-menstruation date 280 days (40 weeks) before that. It also
 * checks that the screen shows the saved date when opened again. Each test switches spinners to
 * deferred selection and clears the switch afterwards. Two helpers support the test: one opens the
 * screen and waits until its stored state has loaded, the other fills a date field through its
 * dialog.
 */
package com.norvanor.bethune.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPregnantActivityTest {

    /**
     * A spinner tells its listener of a new selection at its next layout, as Android does (Robolectric
     * otherwise calls the listener at once on every setSelection, even of the selected item).
     */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Clears the property so that later tests in the same JVM get Robolectric's default
        // spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void choosingPregnantWithADueDateIsKeptByTheServer() throws Exception {
        AccountsTestSupport.loginNewAccount();
        UserPregnantActivity screen = openLoaded();

        ((Spinner) screen.findViewById(R.id.status)).setSelection(1);
        // The new selection reaches the listener only at the next layout, so the main looper's
        // clock is run 100 ms forward before the panel the listener shows is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pregnantPanel).getVisibility());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 100);
        pick(screen, R.id.dueDate, due);
        Calendar last = (Calendar) due.clone();
        // Moves a copy of the due date back 280 days; the assertions below check only the due
        // date.
        last.add(Calendar.DAY_OF_MONTH, -280);
        pick(screen, R.id.lastMenstruationDate, last);
        screen.findViewById(R.id.save).performClick();

        // Saving ends with the screen finishing. The loop idles the main looper and sleeps 10 ms
        // per try, for at most 500 tries.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        PersonInfo me = null;
        for (PersonInfo p : RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData()) {
            if ("1".equals(p.getRole())) {
                me = p;
            }
        }
        assertEquals(1, me.getStatus());
        Calendar stored = Calendar.getInstance();
        // The server keeps seconds. Year and day of year are compared instead of the full instant,
        // because the picked Calendar still holds the current time of day.
        stored.setTimeInMillis(me.getExpectedChildBirthDate() * 1000);
        assertEquals(due.get(Calendar.YEAR), stored.get(Calendar.YEAR));
        assertEquals(due.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        // and the screen opened again shows it
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()),
                ((TextView) openLoaded().findViewById(R.id.dueDate)).getText().toString());
    }

    /** The screen as its manifest entry opens it, once the state stored so far is loaded. */
    private static UserPregnantActivity openLoaded() throws InterruptedException {
        UserPregnantActivity screen = Robolectric.buildActivity(UserPregnantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPregnantActivity.class)).setup().get();
        // A null pregnant field means the stored state has not yet arrived. The loop waits at most
        // 500 tries of 10 ms, and returns the screen even if the state never loads.
        for (int i = 0; i < 500 && screen.pregnant == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    private static void pick(UserPregnantActivity screen, int field, Calendar date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePicker both count months from zero, so the month passes through
        // unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's click posted, so the field shows the date before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
