/*
 * Drives the allergy picker for the mother; each test opens it through openForTheMother and works
 * its RecyclerView rows. The first test ticks one named allergy, saves, and reads the stored id
 * list back from the server. The second types a drug allergy and scrolls the list so the row is
 * rebound, then checks that the text survives. It then checks that leaving with unsaved input is
 * held back by a dialog.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiseaseAllergeActivityTest {

    @Test
    public void aTickedAllergyIsSavedForThePerson() {
        DiseaseAllergeActivity screen = openForTheMother();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_disease_list);
        View ticked = null;
        // Takes the first bound row whose name isn't "无"; rows without a tv_disease_name, such as
        // headers, are skipped.
        for (int i = 0; i < rows.getChildCount() && ticked == null; i++) {
            View row = rows.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_disease_name);
            if (name != null && !"无".equals(name.getText().toString())) {
                ticked = row;
            }
        }
        assertNotNull(ticked);
        ticked.performClick();
        AccountsTestSupport.clickMenu(screen, "保存");
        idle();
        String saved = RestClientFactory.getApiService().diseaseTreeHistory(motherId, 3).toBlocking().first().getData().getAllergyIdStr();
        assertTrue(saved != null && !saved.isEmpty());
        // One ticked row yields one comma-separated id; a value like "12" splits into a single
        // element.
        assertEquals(1, saved.split(",").length);
    }

    @Test
    public void aTypedDrugAllergyIsNotLostOnBack() {
        DiseaseAllergeActivity screen = openForTheMother();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_disease_list);
        EditText drugs = null;
        // Scrolls half the list's height at a time, at most 20 times, until the row titled "其他药物"
        // is bound.
        for (int scrolls = 0; drugs == null && scrolls < 20; scrolls++) {
            for (int i = 0; i < rows.getChildCount() && drugs == null; i++) {
                View row = rows.getChildAt(i);
                TextView title = (TextView) row.findViewById(R.id.title);
                if (title != null && "其他药物".equals(title.getText().toString())) {
                    drugs = (EditText) row.findViewById(R.id.et_disease_other);
                }
            }
            if (drugs == null) {
                rows.scrollBy(0, rows.getHeight() / 2);
                idle();
            }
        }
        assertNotNull(drugs);
        // No dialog may be showing before anything is typed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        drugs.setText("青霉素");
        // scrolled away and back, the row may be bound to another holder: the text stays
        int at = rows.getChildAdapterPosition((View) drugs.getParent());
        // Scrolls to the top, then the last row, then back, so the drug row is unbound and bound
        // again.
        for (int position : new int[]{0, rows.getAdapter().getItemCount() - 1, at}) {
            rows.scrollToPosition(position);
            idle();
        }
        // Looks the field up again in the holder now bound at that position, because the earlier
        // view may have been recycled.
        drugs = (EditText) rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.et_disease_other);
        assertEquals("青霉素", drugs.getText().toString());
        screen.onBackPressed();
        idle();
        // Back with unsaved text shows a dialog, and the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /**
     * Creates the mother and baby, selects the mother, and opens the picker with her id as
     * "PERSON_ID".
     */
    private static DiseaseAllergeActivity openForTheMother() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        return open(new Intent(RuntimeEnvironment.getApplication(), DiseaseAllergeActivity.class)
                .putExtra("PERSON_ID", motherId));
    }
}
