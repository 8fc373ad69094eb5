/*
 * Opens the doctor's timeline for DOCTOR_ID 101 and checks the web view's address under
 * AppConfig.pageUrl. It then fetches that address with java.net.URL and checks that the HTML holds
 * the doctor's name and a post line. Clicking the collapsing toolbar must open the comment list.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Intent;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.page.PageCalls;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorSnsTimeLineActivityTest {

    @Test
    public void itShowsTheDoctorsTimelineAndOpensItsComments() throws Exception {
        AccountsTestSupport.loginWithDoctor();
        // with the extra the chat's nav bar passes (DoctorSnsTimeLineActivity.start)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorSnsTimeLineActivity.class).putExtra("DOCTOR_ID", 101L);
        DoctorSnsTimeLineActivity screen = Robolectric.buildActivity(DoctorSnsTimeLineActivity.class, intent).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        // PageCalls.systemView unwraps the android.webkit.WebView behind the SDK view, whose URL
        // is the one loaded.
        assertEquals(AppConfig.pageUrl + "/tweet/doctor/101", PageCalls.systemView(webView).getUrl());
        // the page it loads: the doctor's name and posts
        try (Scanner s = new Scanner(new URL(PageCalls.systemView(webView).getUrl()).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = s.next();
            assertTrue(html.contains("<h1>李医生</h1>"));
            assertTrue(html.contains("喂养：母乳喂养（1）"));
        }

        // Clicking the collapsing toolbar must open CommentListNewActivity.
        screen.findViewById(R.id.collapsing_toolbar).performClick();
        assertEquals(CommentListNewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
