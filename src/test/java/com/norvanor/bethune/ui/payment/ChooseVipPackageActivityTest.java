/*
 * Buys the first VIP package from the VIP page and checks, through PaymentTestSupport, that a
 * cancelled payment leaves zero days and a successful one leaves the cached summary at status 2
 * with 30 days. The success screen is idled after setup so its posted work runs before the cached
 * UserSummary is read and before its next started intent is checked to be MainActivity.
 */
package com.norvanor.bethune.ui.payment;

import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseVipPackageActivityTest {

    /** VIP page, "upgrade", the first package (30 days): unpaid grants nothing; paid grants the days. */
    @Test
    public void aPaidVipPackageGrantsItsDays() {
        AccountsTestSupport.loginNewAccount();
        VipPrivilegeActivity vipPage = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
        // Runs posted main-thread work so the VIP page is fully set up before the upgrade button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        vipPage.findViewById(R.id.tv_upgrade_to_vip).performClick();
        Intent toPackages = shadowOf(vipPage).getNextStartedActivity();
        ChooseVipPackageActivity packages = Robolectric.buildActivity(ChooseVipPackageActivity.class, toPackages).setup().get();

        Intent charge = PaymentTestSupport.payUnpaid(packages);
        assertEquals(0, PaymentTestSupport.summary().getLeftDay());

        PaymentTestSupport.paid(packages, charge);
        Intent toSuccess = shadowOf(packages).getNextStartedActivity();
        assertEquals(ChargeSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        ChargeSuccessActivity success = Robolectric.buildActivity(ChargeSuccessActivity.class, toSuccess).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserSummary summary = CacheUtils.uniqueInstance().get(UserSummary.class);
        assertEquals(2, summary.getUserStatus());
        assertEquals(30, summary.getLeftDay());
        // The success screen moves on to the main screen by itself, with no click, once the looper
        // has been idled.
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
