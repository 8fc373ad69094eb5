/*
 * Tests the care-card list opened from the chat's toolbar menu, after the doctor side of the stub
 * server sends two cards. The row helper renders rows fresh from the adapter and returns their
 * clickable holder, so the test can open one card and long-press the other. The deletion is
 * confirmed in the alert dialog and then checked both on the server and in the list.
 */
package com.norvanor.bethune.ui.chat;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.DoctorSide;

import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.clockAt;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.idle;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.nextStarted;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.openChat;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The care cards the doctor sent, from the chat's menu: listed, opened, deleted by a long press. */
@RunWith(RobolectricTestRunner.class)
public class SopCardListActivityTest {

    /**
     * The rule is shared with the other chat tests. clockAt sets the time at the start of the
     * test.
     */
    @Rule
    public final TestRule clock = ChatActivityServicesTest.restoresClock();

    /** The list's row for a card title, or null. */
    private static View row(SopCardListActivity screen, String title) {
        // Rows are built with getView and no convert view, so each lookup reflects the adapter's
        // current data, including after a deletion.
        ListView list = (ListView) screen.findViewById(R.id.lv_cardslist);
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            View row = adapter.getView(p, null, list);
            TextView name = (TextView) row.findViewById(R.id.sop_name);
            if (name != null && title.contentEquals(name.getText())) {
                // The item_holder child is returned, not the whole row, because the clicks and
                // long presses go to it.
                return row.findViewById(R.id.item_holder);
            }
        }
        return null;
    }

    @Test
    public void cardsAreListedOpenedAndDeleted() {
        clockAt(10, 0);
        ChatActivity chat = openChat().get();
        DoctorSide.sendCard(TestNorvanorApplication.server, userId(), 0, "发烧处理卡", "多喝水，物理降温");
        // The id of the second card is kept, so its deletion can be checked on the server.
        long diarrhea = DoctorSide.sendCard(TestNorvanorApplication.server, userId(), 0, "腹泻处理卡", "少量多次补液");

        ((Toolbar) chat.findViewById(R.id.rs_toolbar)).getMenu().performIdentifierAction(R.id.sop_card, 0);
        SopCardListActivity cards = Robolectric.buildActivity(SopCardListActivity.class, nextStarted()).setup().get();
        idle();
        row(cards, "发烧处理卡").performClick();
        SopCardDetailActivity detail = Robolectric.buildActivity(SopCardDetailActivity.class, nextStarted()).setup().get();
        idle();
        assertEquals("发烧处理卡", ((TextView) detail.findViewById(R.id.sop_title)).getText().toString());
        assertEquals("多喝水，物理降温", ((TextView) detail.findViewById(R.id.sop_detail)).getText().toString());

        row(cards, "腹泻处理卡").performLongClick();
        // The dialog's positive button confirms the deletion, and the idle lets the delete request
        // and the list update finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(DoctorSide.hasCard(TestNorvanorApplication.server, userId(), diarrhea));
        assertNull(row(cards, "腹泻处理卡"));
        // Only the deleted card disappears, and the other card's row is still found.
        assertTrue(row(cards, "发烧处理卡") != null);
    }
}
