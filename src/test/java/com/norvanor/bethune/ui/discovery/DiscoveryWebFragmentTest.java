package com.norvanor.bethune.ui.discovery;

import android.os.Looper;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.PageManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.page.PageCalls;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.utils.PrefUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebFragmentTest {

    @Test
    public void theMainScreenShowsTheServersDiscoveryPage() throws Exception {
        AccountsTestSupport.loginNewAccount();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the app's start asks the server for its pages' list; the test's login cleared what this
        // start fetched, so it is asked again as the next start would
        PageManager.getInstance().checkUpdate();
        for (int i = 0; i < 200 && !String.valueOf(PrefUtils.get("KEY_APPLIST_JSON", "")).contains(AppConfig.pageUrl); i++) {
            Thread.sleep(50);
        }
        // paused, the page's resume event doesn't stand in for its address
        controller.pause();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new DiscoveryWebFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) main.findViewById(R.id.webView);
        assertEquals(AppConfig.pageUrl + "/page/discovery", PageCalls.systemView(webView).getUrl());
    }
}
