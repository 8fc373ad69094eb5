/*
 * Tests the stool log after a fresh login. A kind picked and submitted is saved through the api
 * with record type 3 and its label, then shown under the day's suggestion by a newly opened
 * screen. A time set to the latest or earliest picker values is refused with a toast, saving
 * nothing and opening nothing.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.pickTime;
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.recordsOf;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Logging a stool: its kind from the picker, a time no later than now and at most 7 days back. */
@RunWith(RobolectricTestRunner.class)
public class FeedingDefecationActivityTest {

    private FeedingDefecationActivity screen;

    @Before
    public void loginAndOpen() {
        AccountsTestSupport.loginNewAccount();
        screen = open();
    }

    @Test
    public void aStoolIsSavedWithThePickedKindAndListedUnderTheSuggestion() {
        ((ViewGroup) screen.findViewById(R.id.picker)).getChildAt(0).performClick();
        // Submitting with the first picker choice must return to the tracker's home and leave one
        // record for today.
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        assertEquals(FeedingToolsSurfaceActivity.class.getName(), nextStarted());
        List<FeedItemRecord> saved = recordsOf(System.currentTimeMillis());
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).getRecordType());
        assertEquals("稀水", saved.get(0).getQuantityStr());

        // A new screen is opened so its list is loaded from the saved record rather than kept from
        // the submit.
        FeedingDefecationActivity again = open();
        FrameLayout parent = new FrameLayout(again);
        assertEquals("今天共记录大便1次。", ((TextView) again.adapter.getSectionHeaderView(0, null, parent)
                .findViewById(R.id.tv_medicaladvice)).getText().toString());
        // The row text is the kind and the quantity label joined by two spaces.
        assertEquals("大便  稀水", ((TextView) again.adapter.getItemView(0, 0, null, parent)
                .findViewById(R.id.feed_detail)).getText().toString());
    }

    @Test
    public void aFutureTimeAndATimeOlderThanSevenDaysAreRefused() {
        // Every wheel at its maximum gives a time past now; every wheel at its minimum, next,
        // gives one more than 7 days back.
        pickTime(screen, true);
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        assertEquals("记录时间不能超过当前时间", ShadowToast.getTextOfLatestToast());

        pickTime(screen, false);
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        assertEquals("只能记录最近7天的便便情况", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals(0, recordsOf(System.currentTimeMillis()).size());
    }

    /**
     * Idles after setup so the records load before the adapter is read.
     */
    private static FeedingDefecationActivity open() {
        FeedingDefecationActivity screen = Robolectric.buildActivity(FeedingDefecationActivity.class).setup().get();
        idle();
        return screen;
    }
}
