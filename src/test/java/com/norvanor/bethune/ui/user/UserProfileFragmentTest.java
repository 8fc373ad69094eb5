/*
 * Drives the main screen's me tab under Robolectric. Each test first signs in a fresh account
 * through AccountsTestSupport and sets up any extra state (paid orders, or a message stored by
 * PullMsgService), and only then builds MainActivity. This order matters because the tab shows
 * what exists when it is first drawn. The tests then read views by id and check which activities
 * the clicks start.
 */
package com.norvanor.bethune.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.discovery.StarredPostsActivity;
import com.norvanor.bethune.ui.payment.UserPayActivity;
import com.norvanor.bethune.ui.payment.VipPrivilegeActivity;
import com.norvanor.bethune.ui.settings.SettingsActivity;
import com.norvanor.bethune.widget.GeneralDisclosureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    /**
     * Builds and sets up MainActivity, clicks the me tab, then idles the main looper. The idle
     * runs the work the click posted, so the caller's view lookups see the tab's content.
     */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A registered member who never paid: the member state, no badge, no cards; each row opens its screen. */
    @Test
    public void aMemberSeesHerStateAndEachRowOpensItsScreen() {
        // The account must exist before openMeTab builds the screen, or the tab has no user to
        // show.
        AccountsTestSupport.loginNewAccount();
        MainActivity main = openMeTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.current_MemberState).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip_badge).getVisibility());
        // A new account with no paid orders shows a card count of 0.
        assertEquals("0张", ((GeneralDisclosureView) main.findViewById(R.id.gdv_emergency)).getSubTitle());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so a row
        // added here needs its activity class at the same index below.
        int[] rows = {R.id.iv_user_avatar, R.id.nophoneContainer2View, R.id.user_selector_emergency,
                R.id.user_selector_helpnurse, R.id.user_selector_recommendation, R.id.user_selector_starred_posts,
                R.id.user_selector_setting, R.id.rl_become_vip, R.id.rl_vip_expired_reminder};
        Class<?>[] screens = {UserBasicInfoActivity.class, MemberActivity.class, MyEmergencyCardActivity.class,
                ChatActivity.class, ShareListActivity.class, StarredPostsActivity.class,
                SettingsActivity.class, VipPrivilegeActivity.class, UserPayActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Takes the intent the click recorded. If a row starts nothing, next is null and the
            // following line throws instead of asserting.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Sets up each started screen with the row's intent so its own onCreate runs on the
            // extras it was given. The unchecked cast is needed because screens holds Class<?>.
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Paid VIP days and urgent cards show on the tab: the badge, the renew row, the card count. */
    @Test
    public void aVipSeesHerBadgeAndCards() {
        AccountsTestSupport.loginNewAccount();
        // The same kind of new account shows 0 cards in the test above, so the 5 asserted below
        // come from these two paid orders together.
        AccountsTestSupport.paidOrder("alipay", 1);
        AccountsTestSupport.paidOrder("alipay", 12);

        MainActivity main = openMeTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip_badge).getVisibility());
        // The renew row shows and the member state hides, the reverse of the unpaid case above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_vip_expired_reminder).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.current_MemberState).getVisibility());
        assertEquals("5张", ((GeneralDisclosureView) main.findViewById(R.id.gdv_emergency)).getSubTitle());
    }

    /** The help nurse's unread message shows a dot on her row; reading her chat clears it. */
    @Test
    public void anUnreadNurseMessageDotsHerRowUntilHerChatIsRead() throws Exception {
        AccountsTestSupport.loginNewAccount();
        // The poll below waits until getUnreadCount(1L) is nonzero, so this message must land in
        // that count.
        TestNorvanorApplication.server.doctorSends(UserManager.getInstance().getUserId(), 1, 1, "{\"content\":\"记得喝水\"}");
        // the chat's poll for unread messages stores it
        ServiceController<PullMsgService> pull = Robolectric.buildService(PullMsgService.class).create().startCommand(0, 1);
        // Waits at most 100 rounds of 50 ms, about 5 s, idling the main looper each round so work
        // posted there runs. If the count stays 0 the loop just ends and the dot assertion fails
        // later.
        for (int i = 0; i < 100 && MessageController.uniqueInstance().getUnreadCount(1L) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Destroys the service so its polling stops before the screen is built.
        pull.destroy();

        // Keeps the controller, unlike openMeTab, so the screen can be paused and resumed after
        // the chat is read.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) main.findViewById(R.id.user_selector_helpnurse);
        // The dot is the second child of the subtitle's parent, so this lookup depends on
        // GeneralDisclosureView's layout order.
        ViewGroup subtitle = (ViewGroup) ((GeneralDisclosureView) row.getChildAt(0)).getTvSubTitle().getParent();
        assertEquals(View.VISIBLE, subtitle.getChildAt(1).getVisibility());

        row.performClick();
        // Sets up ChatActivity with the intent the row click started.
        Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The dot is checked only after the main screen is paused and resumed, so the tab's
        // refresh on resume is what must clear it.
        screen.pause().resume();
        assertEquals(View.GONE, subtitle.getChildAt(1).getVisibility());
    }
}
