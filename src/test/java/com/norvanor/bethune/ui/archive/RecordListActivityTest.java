/*
 * Robolectric tests of the list of a baby's measurements. Before each test the baby gets two
 * weights, 3500 ten days ago and 3800 three days ago. The list shows the newer one first, with its
 * date and 3.8kg. Editing a row in the detail screen changes its value but keeps its day, and a
 * long press confirmed in the dialog deletes a row both on the server and in the list. The helpers
 * unwrap the list's adapter and build rows to act on.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.GrowthRecordDetail;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.babyId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.measurements;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    @Before
    public void aBabyWithTwoWeights() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(babyId);
        // The arguments are the baby, the type 0 used by the list below, the value and the number
        // of days ago, as the first row's date and 3.8kg bear out.
        ArchiveTestSupport.measured(babyId, 0, 3500, 10);
        ArchiveTestSupport.measured(babyId, 0, 3800, 3);
    }

    private static String day(int daysAgo) {
        // The L suffix keeps the day arithmetic in long; in int, 86400000 times 25 days would
        // already overflow.
        return new SimpleDateFormat("y-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static ListAdapter items(ListView list) {
        // The list has header views, so its adapter wraps the real one; unwrapping lets items be
        // indexed without a header offset.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row bound to item i, and clicks on it
        // reach that item's listeners.
        return items(list).getView(i, null, list);
    }

    @Test
    public void theListShowsEachDayAndAnEditChangesTheMeasurementAndALongPressDeletesIt() {
        RecordListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
                .putExtra("DATATYPE", 0).putExtra("FAMILYTYPE", 2));
        ListView list = (ListView) screen.findViewById(R.id.lv_posts);
        assertEquals(2, items(list).getCount());
        View first = row(list, 0);
        // Row 0 is the record from three days ago.
        assertEquals(day(3), ((TextView) first.findViewById(R.id.record_time)).getText().toString());
        assertEquals("3.8kg", ((TextView) first.findViewById(R.id.tv_record_data)).getText().toString());

        first.findViewById(R.id.item_container).performClick();
        CollectUserDataActivity detail = open(next());
        // 4 and 2 are expected to be stored as 4200.
        ArchiveTestSupport.pick(detail.findViewById(R.id.sdp_baby_weight), 4, 2);
        AccountsTestSupport.clickMenu(detail, "保存");
        idle();
        assertTrue(detail.isFinishing());
        List<GrowthRecordDetail> held = measurements(babyId, 0);
        assertEquals(2, held.size());
        assertEquals(4200, held.get(0).getValue());
        // The record keeps its day after the edit.
        assertEquals(day(3), new SimpleDateFormat("y-MM-dd").format(new Date(held.get(0).getRecordTime() * 1000L)));

        // Row 1 is the older 3500 record.
        row(list, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, measurements(babyId, 0).size());
        // The on-screen list shrinks too, without the screen being opened again.
        assertEquals(1, items(list).getCount());
    }
}
