/*
 * Drives the invite flow under Robolectric. A fresh account opens the main screen's me tab, and a
 * click on the recommendation row starts the share screen. Clicking the WeChat row there must fire
 * a send intent aimed at the WeChat package. Its text must begin with the app name and end with
 * the configured page address.
 */
package com.norvanor.bethune.ui;

import android.content.Intent;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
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
public class ShareListActivityTest {

    /** The "me" tab's invite row: sharing to WeChat sends the app's name, text and address to WeChat. */
    @Test
    public void sharingTheAppSendsItToTheChosenApp() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.user_selector_recommendation).performClick();
        // The share screen is built from the exact intent the me tab started, so any extras that
        // intent carries reach ShareListActivity as they would in the app.
        ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        share.findViewById(R.id.ll_share_wx).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(share.getString(R.string.app_name)));
        assertTrue(text.endsWith(AppConfig.pageUrl));
    }
}
