/*
 * Tests the tracker's home after a fresh login, with records posted through the api for today and
 * for two days back. They must appear as one section per day: today first as 今日, then earlier days
 * under their yyyy-MM-dd date, and a day's row opens its detail screen. With no records, the
 * empty-today view shows and the buttons open the milk and stool screens.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.View;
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
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.post;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.follow;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

/** The feeding tracker's home: today's records, then the earlier days, each opening its day. */
@RunWith(RobolectricTestRunner.class)
public class FeedingToolsSurfaceActivityTest {

    private FeedingToolsSurfaceActivity home;
    /**
     * Throwaway parent for building headers and rows from the adapter; open replaces it along with
     * each new screen.
     */
    private FrameLayout parent;

    @Before
    public void login() {
        AccountsTestSupport.loginNewAccount();
    }

    @Test
    public void todayComesFirstThenEachEarlierDayOnceAndARowOpensItsDay() {
        long now = System.currentTimeMillis();
        long earlier = now - 2 * DAY;
        post(1, now, 0);
        post(2, earlier, 120);
        // The formula feed and the stool share a day, so that day must come out as one section
        // with one row covering both.
        post(3, earlier, 1);
        open();

        assertEquals(2, home.adapter.getSectionCount());
        assertEquals("今日", header(0));
        assertEquals(1, home.adapter.getItemCountForSection(0));
        // Today's breast feed is shown by its count, 1次.
        assertEquals("1次", text(row(0, 0), R.id.record_milkdetail));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(earlier)), header(1));
        // The earlier row carries both summaries: one formula feed totalling the posted 120 ml,
        // and one stool.
        assertEquals("奶瓶喂养1次，共计120ml", text(row(1, 0), R.id.record_milktype));
        assertEquals("大便1次", text(row(1, 0), R.id.record_milktypedef));

        row(1, 0).findViewById(R.id.item_container).performClick();
        FeedingDetailActivity day = follow(FeedingDetailActivity.class);
        // The detail opened from the row holds both records of that day.
        assertEquals(2, day.feedRecords.size());
    }

    @Test
    public void buttonsOpenTheMilkAndStoolScreens() {
        open();
        // Nothing was posted, so the empty-today view is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.null_todayrecord).getVisibility());
        home.findViewById(R.id.view_milk).performClick();
        assertEquals(FeedingMilkActivity.class.getName(), nextStarted());
        home.findViewById(R.id.view_defecation).performClick();
        assertEquals(FeedingDefecationActivity.class.getName(), nextStarted());
    }

    private void open() {
        home = Robolectric.buildActivity(FeedingToolsSurfaceActivity.class).setup().get();
        idle();
        parent = new FrameLayout(home);
    }

    private String header(int section) {
        return text(home.adapter.getSectionHeaderView(section, null, parent), R.id.time_text);
    }

    private View row(int section, int position) {
        return home.adapter.getItemView(section, position, null, parent);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
