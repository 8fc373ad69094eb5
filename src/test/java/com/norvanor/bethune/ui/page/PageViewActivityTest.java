package com.norvanor.bethune.ui.page;

import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJsPromptResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageViewActivityTest {

    @Test
    public void explore() {
        AccountsTestSupport.loginNewAccount();
        Intent i = new Intent().putExtra("KEY_URL", AppConfig.pageUrl + "/page/self/1").putExtra("KEY_TITLE", "t");
        PageViewActivity page = Robolectric.buildActivity(PageViewActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.webView;
        android.webkit.WebView sys = (android.webkit.WebView) web.getView();
        System.out.println("URL " + shadowOf(sys).getLastLoadedUrl());
        boolean r = shadowOf(sys).getWebChromeClient().onJsPrompt(sys, "u", "{\"action\":\"toast\",\"text\":\"hi\"}", "", ShadowJsPromptResult.newInstance());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("R " + r + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " last " + shadowOf(sys).getLastLoadedUrl());
    }
}
