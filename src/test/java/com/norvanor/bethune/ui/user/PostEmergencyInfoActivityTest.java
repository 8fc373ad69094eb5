/*
 * Submits the help-request form in its two modes and checks both the screen's result and the
 * account summary read back from the api. An urgent request (type 0) on an account with one paid
 * card is first refused with an empty symptom, then accepted, spending the card. A free-clinic
 * request (type 1) needs no purchase.
 */
package com.norvanor.bethune.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.UserSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostEmergencyInfoActivityTest {

    /**
     * extra_treatment_type chooses the mode: 0 for urgent, 1 for free clinic, as the two tests use
     * it.
     */
    private static PostEmergencyInfoActivity openForm(int treatmentType) {
        Intent intent = new Intent().putExtra("extra_treatment_type", treatmentType);
        return Robolectric.buildActivity(PostEmergencyInfoActivity.class, intent).setup().get();
    }

    /**
     * Types the symptom and taps the toolbar's 提交 item; idling lets the request and any dialog or
     * finish complete.
     */
    private static void submit(PostEmergencyInfoActivity form, String symptom) {
        ((EditText) form.findViewById(R.id.et_symptom_description)).setText(symptom);
        AccountsTestSupport.clickMenu(form, "提交");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserSummary summary() {
        // Read afresh on each call, so every count reflects the server after the latest submit.
        return RestClientFactory.getApi().getUserSummary().toBlocking().first().getData();
    }

    /** An urgent request with an empty symptom is refused; with one it uses the card and gives the time limit. */
    @Test
    public void anUrgentRequestNeedsASymptomAndUsesACard() {
        AccountsTestSupport.loginNewAccount();
        // The test expects this paid package 11 to leave exactly one urgent card, as the first
        // count check shows.
        AccountsTestSupport.paidOrder("alipay", 11);
        PostEmergencyInfoActivity form = openForm(0);

        submit(form, "");
        // The empty symptom is refused in an alert; the form stays open and the card count is
        // still 1.
        assertEquals("请填写症状描述", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(form.isFinishing());
        assertEquals(1, summary().getLeftUrgentCard());

        submit(form, "宝宝发烧39度");
        // A valid symptom finishes the form with RESULT_OK and a time limit of 30 in the result.
        // The card count drops from 1 to 0 and the summary flags the urgent request.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(30, shadowOf(form).getResultIntent().getIntExtra("USER_URGENT_TIME_LIMIT_TAG", 0));
        assertEquals(0, summary().getLeftUrgentCard());
        assertEquals(1, summary().getIsUrgentOrWatingDoctor());
    }

    /** A free-clinic request needs no card. */
    @Test
    public void aFreeClinicRequestIsTaken() {
        AccountsTestSupport.loginNewAccount();
        PostEmergencyInfoActivity form = openForm(1);
        submit(form, "孕吐严重");
        assertTrue(form.isFinishing());
        // The result carries type 1 under USER_URGENT_TYPE_TAG, and the summary marks the account
        // as in a free request.
        assertEquals(1, shadowOf(form).getResultIntent().getIntExtra("USER_URGENT_TYPE_TAG", 0));
        assertEquals(1, summary().getIsInFreeRequest());
    }
}
