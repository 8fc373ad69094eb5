/*
 * Checks that ticking one assessment item in a baby's growth round is recorded on the server. The
 * test taps the first round in the list and reads that round's "timeNum" extra. It then opens the
 * round's detail and clicks the first item. finished() reads that round's finish count from the
 * growth data.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.archive.growth.GrowthDetailActivity;
import com.norvanor.bethune.ui.archive.growth.GrowthListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.babyId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GrowthListActivityTest {

    /**
     * Reads data.sum[round].finish from the growth JSON, where the round number is the key as a
     * string: round 3 becomes "3".
     */
    private static int finished(int round) {
        return RestClientFactory.getRestClient().growths(babyId).toBlocking().first().getData()
                .getJSONObject("sum").getJSONObject(String.valueOf(round)).getIntValue("finish");
    }

    @Test
    public void anAssessmentItemOfARoundIsTicked() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(babyId);
        GrowthListActivity rounds = open(new Intent(RuntimeEnvironment.getApplication(), GrowthListActivity.class));
        ListView list = (ListView) rounds.findViewById(R.id.slh_lv_growth);
        assertTrue(list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = next();
        // Falls back to -1 if the extra is absent, in which case finished() would look up the key
        // "-1".
        int round = opened.getIntExtra("timeNum", -1);
        GrowthDetailActivity detail = open(opened);
        StickyListHeadersListView items = (StickyListHeadersListView) detail.findViewById(R.id.slh_lv_growthdesc);
        ListAdapter adapter = items.getAdapter();
        // Builds the first row from the adapter, with the wrapped ListView as its parent, and
        // clicks its content container.
        adapter.getView(0, null, items.getWrappedList()).findViewById(R.id.container_of_content).performClick();
        idle();
        // Exactly one item of that round now counts as finished.
        assertEquals(1, finished(round));
    }
}
