/*
 * A Robolectric test of the vaccine list for the chosen baby. Ticking the first row's checkbox
 * area marks it done on the server (status 1); ticking again and answering the dialog with its
 * negative button brings it back to 0. Tapping the row's content opens the detail screen, which
 * shows the vaccine's name and question rows, and the last of these opens a web article. held
 * reads the server's copy of a vaccine, so each check looks at stored state rather than at the
 * list.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.ui.archive.vaccine.VaccineDetailActivity;
import com.norvanor.bethune.ui.archive.vaccine.VaccineListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.babyId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VaccineListActivityTest {

    /**
     * Searches every group the server returns and matches on name and serial together, since one
     * name can have several doses. It throws an AssertionError if nothing matches, which fails the
     * test.
     */
    private static Vaccine held(String name, int serial) {
        for (List<Vaccine> group : RestClientFactory.getApi().vaccines(babyId).toBlocking().first().getData().values()) {
            for (Vaccine v : group) {
                if (v.getName().equals(name) && v.getSerial() == serial) {
                    return v;
                }
            }
        }
        throw new AssertionError("no vaccine " + name);
    }

    @Test
    public void aVaccineIsMarkedDoneThenUndoneAndItsDetailShowsItsQuestions() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(babyId);
        VaccineListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), VaccineListActivity.class));
        StickyListHeadersListView rows = (StickyListHeadersListView) list.findViewById(R.id.slh_lv_vaccines);
        ListAdapter adapter = rows.getAdapter();
        Vaccine first = (Vaccine) adapter.getItem(0);
        // The wrapped list is the parent view, as the sticky-header list itself uses when it lays
        // out rows.
        View row = adapter.getView(0, null, rows.getWrappedList());

        row.findViewById(R.id.container_of_cb).performClick();
        idle();
        assertEquals(1, held(first.getName(), first.getSerial()).getStatus());
        // A fresh row is built for each click so that it is bound to the item's current state.
        adapter.getView(0, null, rows.getWrappedList()).findViewById(R.id.container_of_cb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // It is the negative button that takes the vaccine back to not done.
        assertEquals(0, held(first.getName(), first.getSerial()).getStatus());

        adapter.getView(0, null, rows.getWrappedList()).findViewById(R.id.container_of_content).performClick();
        VaccineDetailActivity detail = open(next());
        assertEquals(first.getName(), ((TextView) detail.findViewById(R.id.tv_vaccine_name)).getText().toString());
        LinearLayout faq = (LinearLayout) detail.findViewById(R.id.ll_vaccine_detail_faq);
        // At least one question row is needed for the click below.
        assertTrue(faq.getChildCount() > 0);
        faq.getChildAt(faq.getChildCount() - 1).performClick();
        // The class is checked by its name alone.
        assertEquals("com.norvanor.bethune.ui.discovery.BlogDetailWebActivity", next().getComponent().getClassName());
    }
}
