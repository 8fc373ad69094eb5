/*
 * Tests the feeding screen's breast and formula tabs after a fresh login. Each submission goes
 * through the menu with the form's starting values and is read back from the api. A freshly opened
 * screen's tab list must then show it under the day's suggestion. listOf finds that list in
 * whichever tab fragment is showing.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.confirmDelete;
import static com.norvanor.bethune.ui.tools.FeedingTools.FeedingTestSupport.recordsOf;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

/** Logging a breast or formula feed; each tab lists today's feeds of its kind under the suggestion. */
@RunWith(RobolectricTestRunner.class)
public class FeedingMilkActivityTest {

    @Before
    public void login() {
        AccountsTestSupport.loginNewAccount();
    }

    @Test
    public void aBreastFeedIsSavedListedUnderTheSuggestionAndDeletedByLongPress() {
        FeedingMilkActivity screen = open();
        // Submitted untouched, the breast tab saves record type 1 and returns to the tracker's
        // home.
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        assertEquals(FeedingToolsSurfaceActivity.class.getName(), nextStarted());
        List<FeedItemRecord> saved = recordsOf(System.currentTimeMillis());
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getRecordType());

        // A new screen is opened so the list reflects the saved record.
        BreastMilkAdapter list = listOf(open());
        assertEquals("今天共记录母乳1次。", suggestion(list));
        FrameLayout parent = new FrameLayout(screen);
        assertEquals("母乳  1次", text(list.getItemView(0, 0, null, parent), R.id.feed_detail));

        // The long press goes on the row view itself. Confirming deletes the record on the server
        // and empties section 0 of the same adapter.
        list.getItemView(0, 0, null, parent).performLongClick();
        confirmDelete();
        assertEquals(0, recordsOf(System.currentTimeMillis()).size());
        assertEquals(0, list.getItemCountForSection(0));
    }

    @Test
    public void aFormulaFeedIsSavedWithItsQuantityAndListedOnTheFormulaTab() {
        FeedingMilkActivity screen = open();
        // Switches to the formula tab, whose starting quantity of 100 is what gets saved, as
        // record type 2.
        screen.findViewById(R.id.milk_tab).performClick();
        idle();
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        List<FeedItemRecord> saved = recordsOf(System.currentTimeMillis());
        assertEquals(2, saved.get(0).getRecordType());
        assertEquals(100, saved.get(0).getQuantity());

        screen = open();
        // A new screen opens on the breast tab again, so the formula tab is chosen once more
        // before its list is read.
        screen.findViewById(R.id.milk_tab).performClick();
        idle();
        BreastMilkAdapter list = listOf(screen);
        // The formula header adds the day's total, here 100 ml from the one feed.
        assertEquals("今天共记录奶粉1次，合计100ml。", suggestion(list));
        assertEquals("奶粉  100ml", text(list.getItemView(0, 0, null, new FrameLayout(screen)), R.id.feed_detail));
    }

    private static FeedingMilkActivity open() {
        FeedingMilkActivity screen = Robolectric.buildActivity(FeedingMilkActivity.class).setup().get();
        idle();
        return screen;
    }

    /** The list of the tab showing. */
    private static BreastMilkAdapter listOf(FeedingMilkActivity screen) {
        Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.rl_data_container);
        // Both tab fragments expose an adapter typed BreastMilkAdapter; any other fragment in the
        // container would fail the cast.
        return tab instanceof BreastMilkFragment ? ((BreastMilkFragment) tab).adapter : ((AnimalMilkFragment) tab).adapter;
    }

    private static String suggestion(BreastMilkAdapter list) {
        // Section 0's header holds the suggestion; null is passed as both the recycled view and
        // the parent.
        return text(list.getSectionHeaderView(0, null, null), R.id.tv_medicaladvice);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
