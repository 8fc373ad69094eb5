/*
 * Opens WebViewActivity through its static start method, the way the FAQ links do, and builds the
 * activity from the intent that start queued. It then checks the title and the address the WebView
 * loaded. Finally it fetches that same address over HTTP with the WebView's own user-agent string,
 * so the test fails if the server would not serve the page to the browser.
 */
package com.norvanor.bethune.ui.browser;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theFaqOpensAsAPlainPageOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the settings' FAQ row and the chat's FAQ link open it
        WebViewActivity.start(app, AppConfig.baseUrl + app.getString(R.string.faq_url), "常见问题");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The third argument to start becomes the activity's title.
        assertEquals("常见问题", screen.getTitle().toString());

        WebView page = (WebView) screen.findViewById(R.id.browser_web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(AppConfig.baseUrl + "/static/html/faq.html", url);
        // what the page's address then serves, to the web view's agent
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Sending the WebView's agent string makes the request match the page load the screen
        // itself makes.
        http.setRequestProperty("User-Agent", page.getSettings().getUserAgentString());
        assertEquals(200, http.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("<title>常见问题</title>"));
        }
    }
}
