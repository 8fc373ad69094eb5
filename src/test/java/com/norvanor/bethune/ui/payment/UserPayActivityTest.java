/*
 * Opens the legacy pay page from the VIP-expired row on the Me tab and checks its texts before and
 * after a VIP purchase made through RsPaymentActivity. openLegacyPayPage builds a new activity
 * each time, so reopening it after payment shows state loaded afresh instead of the old instance's
 * views. Payment reuses PaymentTestSupport: cancelled first, then marked paid with the same
 * charge.
 */
package com.norvanor.bethune.ui.payment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.UserProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPayActivityTest {

    private static UserPayActivity openLegacyPayPage() {
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.rl_vip_expired_reminder).performClick();
        UserPayActivity page = Robolectric.buildActivity(UserPayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles the main looper so the page's asynchronous loads finish and its texts are set
        // before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The legacy pay page offers VIP; its payment page buys a package: unpaid grants nothing, paid makes a VIP. */
    @Test
    public void theLegacyPayPagesBuyVip() {
        AccountsTestSupport.loginNewAccount();
        UserPayActivity page = openLegacyPayPage();
        // The same button's label depends on membership: the upgrade text for a non-VIP here, the
        // renew text after payment below.
        TextView renew = (TextView) page.findViewById(R.id.btn_renew_vip);
        assertEquals("升级为VIP", renew.getText().toString());
        renew.performClick();
        Intent toPayment = shadowOf(page).getNextStartedActivity();
        RsPaymentActivity payment = Robolectric.buildActivity(RsPaymentActivity.class, toPayment).setup().get();

        Intent charge = PaymentTestSupport.payUnpaid(payment);
        // Zero days from the server after the cancelled payment shows nothing was granted before
        // paid() runs.
        assertEquals(0, PaymentTestSupport.summary().getLeftDay());
        PaymentTestSupport.paid(payment, charge);

        // Reopened rather than refreshed, since the old page read the membership before the
        // purchase.
        page = openLegacyPayPage();
        assertEquals("续费VIP", ((TextView) page.findViewById(R.id.btn_renew_vip)).getText().toString());
        assertEquals("尊敬的VIP会员", ((TextView) page.findViewById(R.id.tv_vip_title)).getText().toString());
    }

    /** A member who is not a VIP sees the normal-member part of the pay page. */
    @Test
    public void aNonVipSeesTheNormalMemberPart() {
        AccountsTestSupport.loginNewAccount();
        UserPayActivity page = openLegacyPayPage();
        assertEquals("VIP特权", ((TextView) page.findViewById(R.id.tv_vip_title)).getText().toString());
        // A new account is not a VIP, so the normal-member container is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_member_container).getVisibility());
    }
}
