/*
 * Robolectric tests of the pregnancy history screen, opened with a PERSON_ID extra. The first
 * saves a premature-birth count with nobody chosen in the archive; the count must be stored for
 * the named person and shown again when a new screen is opened. The second saves through the
 * dialog shown on back. The screen must stay open after the button's own task and finish only once
 * the server's answer has been handled.
 */
package com.norvanor.bethune.ui.archive;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.pregnancy.PregnantHistoryActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PregnantHistoryActivityTest {

    /**
     * Each call builds a new activity, so the second call reads what the server returns rather
     * than state left over in memory.
     */
    private static PregnantHistoryActivity history() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PregnantHistoryActivity.class).putExtra("PERSON_ID", motherId));
    }

    /**
     * The picker's value as the string it shows.
     */
    private static String count(PregnantHistoryActivity screen, int id) {
        return ((SimpleDecimalPickerItemView) screen.findViewById(id)).getSdpDecimal();
    }

    @Test
    public void theHistoryIsSavedForThePersonItWasOpenedForAndShownAgain() {
        ArchiveTestSupport.motherAndBaby();
        // nobody chosen in the archive: the screen works on the person its caller named
        ArchiveTestSupport.choose(0);
        PregnantHistoryActivity screen = history();
        assertEquals("0", count(screen, R.id.sdp_premature_birth));
        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_premature_birth), 1, 0);
        AccountsTestSupport.clickMenu(screen, "保存");
        idle();
        assertTrue(screen.isFinishing());
        // The value is read back from the service for the mother, not from the screen.
        assertEquals("1", RestClientFactory.getService().pregnantHistory(3, motherId).toBlocking().first().getData().getPremature());
        assertEquals("1", count(history(), R.id.sdp_premature_birth));
    }

    @Test
    public void savingFromTheBackDialogKeepsTheScreenUntilTheServerHasTheHistory() {
        ArchiveTestSupport.motherAndBaby();
        PregnantHistoryActivity screen = history();
        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_cesarean), 1, 0);
        // Going back with an unsaved change brings up a dialog instead of closing the screen.
        screen.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the button's own message: the save starts, and its answer waits in the queue
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Still open here: finishing waits for the save's answer.
        assertFalse(screen.isFinishing());
        // Idling runs the queued answer, after which the screen finishes.
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("1", RestClientFactory.getService().pregnantHistory(3, motherId).toBlocking().first().getData().getCesarean());
    }
}
