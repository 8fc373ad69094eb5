/*
 * Covers the disease-history screen opened in personal-history mode ("key_disease_history" set to
 * 1), which holds DiseaseFragment pages for diseases and for allergies. tickOne and rowAt each
 * work on one page's RecyclerView; rowAt scrolls first so that a holder exists at the requested
 * position. The tests check that a save needs both pages filled, that typed text survives
 * rebinding, and how the "无" row and free text displace one another. Saved state is read back
 * through diseaseTreeHistory.
 */
package com.norvanor.bethune.ui.archive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiseaseHistoryActivityTest {

    /** Taps the first named disease of the page that isn't "无". */
    private static void tickOne(Fragment page) {
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_disease_list);
        // Only the rows bound at this moment are searched; if none qualifies, the helper throws so
        // the test fails with a message.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_disease_name);
            if (name != null && !"无".equals(name.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no disease listed");
    }

    /** The page's row at that position (-1: the last row), scrolled into view. */
    private static View rowAt(Fragment page, int position) {
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_disease_list);
        // -1 maps to the last index: with 12 items, position 11 is used.
        int at = position < 0 ? rows.getAdapter().getItemCount() - 1 : position;
        rows.scrollToPosition(at);
        // The scroll must be laid out before the holder lookup, otherwise no holder may be found
        // at that position.
        idle();
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void personalHistoryNeedsBothPagesAndIsSavedForThePerson() {
        ArchiveTestSupport.motherAndBaby();
        // as a chat message for the personal history opens it
        DiseaseHistoryActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), DiseaseHistoryActivity.class)
                .putExtra("PERSON_ID", motherId).putExtra("key_disease_history", 1));
        assertEquals("个人史", screen.getTitle().toString());
        // A save with nothing ticked is refused with the disease-history toast.
        AccountsTestSupport.clickMenu(screen, "保存");
        assertEquals("请填写疾病史", ShadowToast.getTextOfLatestToast());

        // Ticking one row on every DiseaseFragment page fills both lists.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof DiseaseFragment) {
                tickOne(page);
            }
        }
        AccountsTestSupport.clickMenu(screen, "保存");
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        DiseaseTree saved = RestClientFactory.getApiService().diseaseTreeHistory(motherId, 3).toBlocking().first().getData();
        // Each saved id list holds just the one tick made on its page.
        assertEquals(1, saved.getPersonIdStr().split(",").length);
        assertEquals(1, saved.getAllergyIdStr().split(",").length);
    }

    /** A typed drug allergy stays when its row is scrolled away and bound again, to whichever holder. */
    @Test
    public void aTypedDrugAllergyIsKeptWhenItsRowComesBack() {
        ArchiveTestSupport.motherAndBaby();
        DiseaseHistoryActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), DiseaseHistoryActivity.class)
                .putExtra("PERSON_ID", motherId).putExtra("key_disease_history", 1));
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // The allergy page is recognised as the one whose last row has the et_disease_other
            // field.
            if (page instanceof DiseaseFragment && rowAt(page, -1).findViewById(R.id.et_disease_other) != null) {
                int drugs = -1;
                TextView title = null;
                // Walks positions upward from 0 (drugs starts at -1 and is pre-incremented) until
                // it reaches the row titled "其他药物".
                while (title == null || !"其他药物".equals(title.getText().toString())) {
                    title = (TextView) rowAt(page, ++drugs).findViewById(R.id.title);
                }
                ((EditText) rowAt(page, drugs).findViewById(R.id.et_disease_other)).setText("青霉素针");
                // Top, bottom, top again, so the drug row's holder is recycled before the row is
                // bound once more.
                rowAt(page, 0);
                rowAt(page, -1);
                rowAt(page, 0);
                assertEquals("青霉素针", ((EditText) rowAt(page, drugs).findViewById(R.id.et_disease_other)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no allergy page");
    }

    @Test
    public void textTypedAfterNoneReplacesNoneAndASaveThatFailsItsCheckKeepsTheScreen() {
        ArchiveTestSupport.motherAndBaby();
        DiseaseHistoryActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), DiseaseHistoryActivity.class)
                .putExtra("PERSON_ID", motherId).putExtra("key_disease_history", 1));
        Fragment diseases = null;
        Fragment allergies = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof DiseaseFragment) {
                // The page whose last row holds et_disease_remark is the disease page; the other
                // DiseaseFragment is the allergy page.
                if (rowAt(page, -1).findViewById(R.id.et_disease_remark) != null) {
                    diseases = page;
                } else {
                    allergies = page;
                }
            }
        }
        ((EditText) rowAt(diseases, -1).findViewById(R.id.et_disease_remark)).setText("鼻炎");
        // Row 0 is the "无" row here, and ticking it empties the typed remark.
        rowAt(diseases, 0).performClick();
        // "none" clears the remark it replaces
        assertEquals("", ((EditText) rowAt(diseases, -1).findViewById(R.id.et_disease_remark)).getText().toString());
        ((EditText) rowAt(diseases, -1).findViewById(R.id.et_disease_remark)).setText("哮喘");
        // Typing a remark after "无" unticks it again.
        assertFalse(((CheckBox) rowAt(diseases, 0).findViewById(R.id.cb_disease)).isChecked());
        screen.onBackPressed();
        // The positive button of the leave dialog starts a save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The allergy page is still empty, so the save stops with its toast and the screen stays
        // open.
        assertEquals("请填写过敏史", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The allergy page repeats the pattern: tick "无", then type text that replaces it.
        rowAt(allergies, 0).performClick();
        ((EditText) rowAt(allergies, -1).findViewById(R.id.et_disease_other)).setText("芒果");
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        DiseaseTree saved = RestClientFactory.getApiService().diseaseTreeHistory(motherId, 3).toBlocking().first().getData();
        // On both pages the typed text replaced "无", so both id lists are empty, and the free text
        // is stored with status 1.
        assertEquals("", saved.getPersonIdStr());
        assertEquals(1, saved.getPersonStatus());
        assertEquals("哮喘", saved.getPerson());
        assertEquals("", saved.getAllergyIdStr());
        assertEquals(1, saved.getAllergyStatus());
        assertEquals("芒果", saved.getOtherAllergy());
    }
}
