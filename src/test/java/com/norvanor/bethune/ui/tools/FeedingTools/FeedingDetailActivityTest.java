/*
 * Tests one day's detail screen, opened with that day's millisecond time in the TIME_STAMP extra
 * after records are posted straight through the api. Today's header counts records of every kind
 * together. Deleting a record by long press and confirm removes it from the server and from the
 * adapter at once. An earlier day's header names the day by its yyyy-MM-dd date.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.DAY;
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.confirmDelete;
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.post;
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.recordsOf;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static org.junit.Assert.assertEquals;

/** A day's detail, as the tracker's rows open it: the doctor's word on the whole day, its records, delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedingDetailActivityTest {

    @Before
    public void login() {
        AccountsTestSupport.loginNewAccount();
    }

    @Test
    public void todaySuggestionCountsEveryRecordAndALongPressDeletesOne() {
        long now = System.currentTimeMillis();
        // A breast feed (type 1) and a stool (type 3) today must both count toward the header's 2.
        post(1, now, 0);
        post(3, now, 2);
        FeedingDetailActivity day = open(now);

        assertEquals("今天共记录2次。", text(day, R.id.tv_medicaladvice));
        assertEquals(2, day.milkAdapter.getCount());
        day.milkAdapter.getView(0, null, new FrameLayout(day)).findViewById(R.id.item_container).performLongClick();
        confirmDelete();

        assertEquals(1, recordsOf(now).size());
        // The adapter shrinks without the screen being reopened.
        assertEquals(1, day.milkAdapter.getCount());
    }

    @Test
    public void anEarlierDayIsNamedByItsDate() {
        long earlier = System.currentTimeMillis() - 3 * DAY;
        // A formula feed of 90 ml posted three days back; its row must read 90ml.
        post(2, earlier, 90);
        FeedingDetailActivity day = open(earlier);

        // The expected header is built with the same yyyy-MM-dd pattern from the record's own
        // time.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(earlier));
        assertEquals(date + "共记录1次。", text(day, R.id.tv_medicaladvice));
        assertEquals("90ml", ((TextView) day.milkAdapter.getView(0, null, new FrameLayout(day))
                .findViewById(R.id.record_milkdetail)).getText().toString());
    }

    /**
     * day is a time in milliseconds falling within the day to show.
     */
    private static FeedingDetailActivity open(long day) {
        Intent intent = new Intent().putExtra("TIME_STAMP", day);
        FeedingDetailActivity screen = Robolectric.buildActivity(FeedingDetailActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    private static String text(FeedingDetailActivity day, int id) {
        return ((TextView) day.findViewById(id)).getText().toString();
    }
}
