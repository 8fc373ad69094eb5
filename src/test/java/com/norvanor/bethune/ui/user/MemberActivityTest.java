/*
 * Opens membership from the me tab of a freshly logged-in account and checks the page it lands on
 * and the user label. Then it clicks the tab views to move between the three pages and taps
 * upgrade, which must start the VIP package chooser.
 */
package com.norvanor.bethune.ui.user;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    /** The "me" tab's member state opens on the tab clicked; each tab switches the pages; "upgrade" buys VIP. */
    @Test
    public void membershipOpensOnTheClickedTabAndSwitches() {
        // The tab needs a logged-in user with the family list loaded, which loginNewAccount sets
        // up.
        AccountsTestSupport.loginNewAccount();
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.nophoneContainer2View).performClick();
        // MemberActivity is built from the intent the click started, so whatever that intent
        // carries decides the opening page.
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) member.findViewById(R.id.personal_disease_viewpager);
        // The page reached through nophoneContainer2View is index 1.
        assertEquals(1, pages.getCurrentItem());
        // A new account with no paid order is labelled 普通用户.
        assertEquals("普通用户", ((TextView) member.findViewById(R.id.menu_text_name)).getText().toString());

        // Tab views map to pages: nophoneContainer3 to 2 and nophoneContainer1Text to 0. Each
        // switch is seen at once, with no idling.
        member.findViewById(R.id.nophoneContainer3).performClick();
        assertEquals(2, pages.getCurrentItem());
        member.findViewById(R.id.nophoneContainer1Text).performClick();
        assertEquals(0, pages.getCurrentItem());

        member.findViewById(R.id.up_to_vip).performClick();
        assertEquals("com.norvanor.bethune.ui.payment.ChooseVipPackageActivity",
                shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }
}
