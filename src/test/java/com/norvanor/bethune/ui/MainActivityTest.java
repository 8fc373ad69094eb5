/*
 * Tests MainActivity as the host of four tabs after logging in a new account. The first test
 * checks that the push service starts with the screen. It also checks that clicking each tab shows
 * that tab's fragment and hides the main toolbar only for the chat tab. The second test checks
 * that recreating the screen after opening the me tab keeps one fragment for each opened tab, with
 * only one of them visible.
 */
package com.norvanor.bethune.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvanor.bethune.R;
import com.norvanor.bethune.service.RsPushService;
import com.norvanor.bethune.ui.archive.NewArchiveFragment;
import com.norvanor.bethune.ui.chat.ChatFragment;
import com.norvanor.bethune.ui.discovery.DiscoveryFragment;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void itKeepsThePushServiceAndEachTabShowsItsScreen() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the MQTT keep-alive starts with the main screen
        assertEquals(RsPushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // tabs and screens are parallel arrays: clicking tabs[i] must show an instance of
        // screens[i].
        int[] tabs = {R.id.main_tab_chat, R.id.main_tab_archive, R.id.main_tab_discovery, R.id.main_tab_me};
        Class<?>[] screens = {ChatFragment.class, NewArchiveFragment.class, DiscoveryFragment.class, UserProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fragment transactions commit through the main looper, so the clicked tab's fragment
            // is shown only after idling.
            shadowOf(Looper.getMainLooper()).idle();
            // one toolbar: the chat tab's own, else the main screen's
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, main.findViewById(R.id.rs_toolbar).getVisibility());
            Fragment shown = null;
            // getFragments can hold null entries, hence the null check; if several fragments are
            // visible, the last one is taken.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    shown = fragment;
                }
            }
            assertTrue(screens[i].isInstance(shown));
        }
    }
    @Test
    public void aRecreatedMainScreenKeepsOneFragmentPerOpenedTab() {
        AccountsTestSupport.loginNewAccount();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int held = 0;
        int visible = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                held++;
                if (fragment.isVisible()) {
                    visible++;
                }
            }
        }
        // Two fragments means the tab shown at start plus the me tab. Recreation must restore
        // these rather than add new copies beside them.
        assertEquals(2, held);
        assertEquals(1, visible);
    }
}
