/*
 * Opens the VIP page from the Me tab's become-VIP row and checks that its web view loads a page
 * under AppConfig.baseUrl and that the action button's label changes once the account holds a paid
 * order. The order comes from AccountsTestSupport.paidOrder, and the page is built again
 * afterwards so it reads the new membership.
 */
package com.norvanor.bethune.ui.payment;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.UserProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivityTest {

    private static VipPrivilegeActivity openVipPage() {
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.rl_become_vip).performClick();
        Intent toVipPage = shadowOf(main).getNextStartedActivity();
        VipPrivilegeActivity vipPage = Robolectric.buildActivity(VipPrivilegeActivity.class, toVipPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return vipPage;
    }

    /** The VIP page shows the privileges page from the server and offers to become a member, or to renew once paid. */
    @Test
    public void theVipPageOffersMembershipThenRenewal() {
        AccountsTestSupport.loginNewAccount();
        VipPrivilegeActivity vipPage = openVipPage();
        // Only the URL prefix is checked, so the path of the privileges page can change without
        // failing this test.
        assertTrue(shadowOf((WebView) vipPage.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(AppConfig.baseUrl));
        assertEquals("立即成为会员", ((TextView) vipPage.findViewById(R.id.tv_upgrade_to_vip)).getText().toString());

        // Gives the account a paid order without going through the payment screens; the old page
        // keeps its label, so the label is read from a newly opened page.
        AccountsTestSupport.paidOrder("wx", 2);
        vipPage = openVipPage();
        assertEquals("续费会员", ((TextView) vipPage.findViewById(R.id.tv_upgrade_to_vip)).getText().toString());
    }
}
