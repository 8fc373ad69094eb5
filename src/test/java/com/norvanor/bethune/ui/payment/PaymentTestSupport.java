package com.norvanor.bethune.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.managers.UserManager;
import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchase as the package screens make it: pay by Alipay, the payment screen (the billing stand-in)
 * answers, the server's summary then tells what the user holds. The stand-in never pays; paid() plays
 * the payment service's side: the stand-in server's own markPaid, then the "success" answer.
 */
final class PaymentTestSupport {

    private PaymentTestSupport() {
    }

    /** Pays by Alipay on a screen whose packages are loaded; the billing stand-in's answer comes back. */
    static Intent payUnpaid(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ll_pay_by_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent charge = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));
        PaymentActivity billing = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        ShadowActivity shadow = shadowOf(billing);
        shadowOf(screen).receiveResult(charge, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("您取消了充值", ShadowToast.getTextOfLatestToast());
        return charge;
    }

    static void paid(Activity screen, Intent charge) {
        TestNorvanorApplication.server.markPaid(UserManager.getInstance().getUser().getId());
        shadowOf(screen).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    static UserSummary summary() {
        return RestClientFactory.getApi().getUserSummary().toBlocking().first().getData();
    }
}
