package com.norvanor.bethune.ui.payment;

import android.content.Intent;

import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UrgentPayActivityTest {

    /** One urgent service at the configured price: unpaid grants nothing; paid grants one card and closes. */
    @Test
    public void aPaidUrgentServiceGrantsOneCard() {
        AccountsTestSupport.loginNewAccount();
        UrgentPayActivity pay = Robolectric.buildActivity(UrgentPayActivity.class).setup().get();

        Intent charge = PaymentTestSupport.payUnpaid(pay);
        assertEquals(0, PaymentTestSupport.summary().getLeftUrgentCard());

        PaymentTestSupport.paid(pay, charge);
        assertEquals(1, PaymentTestSupport.summary().getLeftUrgentCard());
        assertTrue(pay.isFinishing());
    }
}
