package com.norvanor.bethune.ui.doctor;

import android.content.Intent;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.page.PageCalls;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorSnsTimeLineActivityTest {

    @Test
    public void itShowsTheDoctorsTimelineAndAnswersItsPage() throws Exception {
        AccountsTestSupport.loginWithDoctor();
        // with the extra the chat's nav bar passes (DoctorSnsTimeLineActivity.start)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorSnsTimeLineActivity.class).putExtra("DOCTOR_ID", 101L);
        ActivityController<DoctorSnsTimeLineActivity> controller = Robolectric.buildActivity(DoctorSnsTimeLineActivity.class, intent);
        DoctorSnsTimeLineActivity screen = controller.setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        assertEquals(AppConfig.pageUrl + "/tweet/doctor/101", PageCalls.systemView(webView).getUrl());

        assertEquals(JSONObject.NULL, PageCalls.call(webView, "{\"action\":\"toast\",\"text\":\"谢谢医生\"}"));
        assertEquals("谢谢医生", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.collapsing_toolbar).performClick();
        assertEquals(CommentListNewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
