/*
 * Robolectric tests of the pregnancy check status screen. The first submits a pre-pregnancy weight
 * below the range named in the toast and sees it refused, then submits a valid weight and reads it
 * back from the server. The second sets the mother's due date five days away, opens the screen
 * from the archive tab for a result, changes the status and submits. The result is handed back to
 * the main activity, whose popup button must open the person form as a new archive while the
 * server holds the mother's status as 0. itemWithText finds the clickable row that holds a label.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.register.PersonBasicInfoConfigActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PregnantCheckStatusActivityTest {

    @Test
    public void aPrePregnancyWeightUnderFortyIsRefusedAndAnotherIsSaved() {
        ArchiveTestSupport.motherAndBaby();
        // The mother is made the archive's chosen person, matching the PERSONID extra.
        ArchiveTestSupport.choose(motherId);
        // as the archive page's pregnancy section opens it
        PregnantCheckStatusActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), PregnantCheckStatusActivity.class)
                .putExtra("EXTRA_FLAG", 0).putExtra("PERSONID", motherId).putExtra("PREGSATUS", 1));
        // 39 and 5 make 39.5, below the 40 that the refusal names.
        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_pre_weight), 39, 5);
        AccountsTestSupport.clickMenu(screen, "提交");
        // The toast is checked without idling, so the refusal happens on the click itself, before
        // any request.
        assertEquals("孕前体重必须在40~120之间", ShadowToast.getTextOfLatestToast());

        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_pre_weight), 55, 5);
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        PersonInfo mother = RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData().get(0);
        assertEquals(motherId, mother.getPersonId());
        // The picker's 55 and 5 are stored on the server as 55500.
        assertEquals(55500, mother.getPreWeight());
    }

    /**
     * A depth-first search for the first TextView with exactly this text. The method then climbs
     * to the nearest ancestor with a click listener, the row that reacts, and relies on such an
     * ancestor existing.
     */
    private static View itemWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = itemWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nearTheDueDateTheBabyNoLongerExpectedOffersTheBabysArchive() {
        AccountsTestSupport.loginNewAccount();
        // Epoch seconds, the unit of the date fields below.
        long now = System.currentTimeMillis() / 1000;
        JsonObject mother = new JsonObject();
        mother.addProperty("personId", ArchiveUserGlobalInfo.findMotherInfo().getPersonId());
        mother.addProperty("status", 1);
        mother.addProperty("preWeight", 50000);
        // The last menstruation was 275 days ago and the expected birth is in five days.
        mother.addProperty("realLastMenstruation", now - 275 * ArchiveTestSupport.DAY);
        mother.addProperty("expectedChildBirthDate", now + 5 * ArchiveTestSupport.DAY);
        RestClientFactory.getApi().updatePersonInfo(mother).toBlocking().first();
        // The family is reloaded so that the main activity built next sees the changed mother.
        AccountsTestSupport.reloadFamily();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_archive).performClick();
        idle();
        itemWithText(main.getWindow().getDecorView(), "怀孕中").performClick();
        // The screen is opened for a result, which is why the result has to be handed back by hand
        // further down.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        PregnantCheckStatusActivity screen = open(asked.intent);
        // Tapping the spinner opens an AlertDialog, and its positive button takes the selection.
        screen.findViewById(R.id.pregnant_spinner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities by itself; the original intent
        // carries the request code, so the main activity's result handling runs as it would on a
        // device.
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), null);
        idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("宝宝出生了吗", ((TextView) popup.getContentView().findViewById(R.id.popup_title)).getText().toString());
        popup.getContentView().findViewById(R.id.popup_button).performClick();
        Intent create = next();
        assertEquals(PersonBasicInfoConfigActivity.class.getName(), create.getComponent().getClassName());
        // NEWARCHIVE set to 1 opens the form to create the baby rather than to edit someone.
        assertEquals(1, create.getIntExtra("NEWARCHIVE", 0));
        assertEquals(0, RestClientFactory.getApi().getPersonInfoByPersonID(ArchiveUserGlobalInfo.findMotherInfo().getPersonId())
                .toBlocking().first().getData().getStatus());
    }
}
