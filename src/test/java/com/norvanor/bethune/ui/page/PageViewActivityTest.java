/*
 * Drives the article screen under Robolectric and feeds JSON messages to its web view through
 * PageCalls.call, checking what each action does: which screen it starts and with what extras,
 * what value it answers to the page, which toast it shows, and whether the screen finishes.
 * openArticle opens an article the way the post lists do and brings the activity to the visible
 * state. next takes the activity's next started intent and checks its target class. Values kept
 * across pages are checked by opening a second article and reading back what the first one stored.
 */
package com.norvanor.bethune.ui.page;

import android.content.Intent;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.DiscoverySurfaceActivity;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.discovery.StarredPostsActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.norvanor.bethune.ui.page.PageCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page (BlogDetailWebActivity, a PageViewActivity) and the calls its page makes through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageViewActivityTest {

    /**
     * Article address every test opens; openArticle asserts the web view loaded exactly this URL
     * before the activity is started and resumed.
     */
    private static final String ARTICLE = AppConfig.pageUrl + "/blog/b001";

    /** As the post lists open an article. */
    private static PageViewActivity openArticle() {
        // Goes through the public start helper rather than a hand-built intent, so the extras that
        // helper puts on the intent are covered too; the started intent is then taken back from
        // the application's shadow.
        BlogDetailWebActivity.startWithTitle(RuntimeEnvironment.getApplication(), ARTICLE, "文章");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BlogDetailWebActivity> controller = Robolectric.buildActivity(BlogDetailWebActivity.class, intent).create();
        // Checked right after create(), so the URL must already be loaded in onCreate, before
        // start and resume run.
        assertEquals(ARTICLE, PageCalls.systemView(((PageViewActivity) controller.get()).webView).getUrl());
        return controller.start().resume().visible().get();
    }

    /**
     * Takes the next queued started intent from this activity, so each call consumes one start; if
     * nothing was started the intent is null and getComponent throws instead of the class
     * assertion failing.
     */
    private static Intent next(PageViewActivity page, Class<?> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void thePagesCallsOpenTheAppsScreens() throws Exception {
        AccountsTestSupport.loginWithDoctor();
        PageViewActivity page = openArticle();

        // blogdetail answers JSON null to the page and opens another article whose URL is pageUrl
        // + "/blog/" + sid, e.g. sid b002 gives pageUrl/blog/b002.
        assertEquals(JSONObject.NULL, call(page.webView, "{\"action\":\"blogdetail\",\"sid\":\"b002\",\"title\":\"二\"}"));
        assertEquals(AppConfig.pageUrl + "/blog/b002", next(page, BlogDetailWebActivity.class).getStringExtra("KEY_URL"));

        call(page.webView, "{\"action\":\"shareblog\",\"title\":\"一\",\"url\":\"" + ARTICLE + "\"}");
        assertEquals(ARTICLE, next(page, ShareListActivity.class).getStringExtra("target_url"));

        // bloglist passes its type straight through as DISCOVERY_TYPE (11 here) and its title as
        // the title extra; mainType is sent but not checked.
        call(page.webView, "{\"action\":\"bloglist\",\"type\":11,\"mainType\":1,\"title\":\"营养\"}");
        Intent list = next(page, DiscoverySurfaceActivity.class);
        assertEquals(11, list.getIntExtra("DISCOVERY_TYPE", 0));
        assertEquals("营养", list.getStringExtra("title"));

        // activitypage opens a plain PageViewActivity, not the article subclass, on the URL the
        // page gives.
        call(page.webView, "{\"action\":\"activitypage\",\"url\":\"" + AppConfig.pageUrl + "/page/self/1\"}");
        assertEquals(AppConfig.pageUrl + "/page/self/1", next(page, PageViewActivity.class).getStringExtra("KEY_URL"));

        // route answers true and starts the screen for a page name it knows, and answers false for
        // an unknown name.
        assertEquals(true, call(page.webView, "{\"action\":\"route\",\"page\":\"starred\"}"));
        next(page, StarredPostsActivity.class);
        assertEquals(false, call(page.webView, "{\"action\":\"route\",\"page\":\"nowhere\"}"));

        // Both consult actions open the chat screen with fixed companion ids, 101 for the doctor
        // and 1 for the nurse, for the doctor account this test logs in.
        call(page.webView, "{\"action\":\"consultdoctor\"}");
        assertEquals(101, next(page, ChatActivity.class).getIntExtra("key_companion_id", 0));
        call(page.webView, "{\"action\":\"consultnurse\"}");
        assertEquals(1, next(page, ChatActivity.class).getIntExtra("key_companion_id", 0));
    }

    @Test
    public void thePagesCallsShowToastsKeepValuesAndAreAnswered() throws Exception {
        AccountsTestSupport.loginNewAccount();
        PageViewActivity page = openArticle();

        // init answers an object whose userId equals the id of the user UserManager holds.
        JSONObject init = (JSONObject) call(page.webView, "{\"action\":\"init\"}");
        assertEquals(UserManager.getInstance().getUser().getId().longValue(), init.getLong("userId"));

        call(page.webView, "{\"action\":\"toast\",\"text\":\"已收到\"}");
        assertEquals("已收到", ShadowToast.getTextOfLatestToast());
        assertEquals(JSONObject.NULL, call(page.webView, "{\"action\":\"onevent\",\"name\":\"PAGE_SHOWN\"}"));

        // kvstore with a value stores it and echoes it back; without a value, as on the second
        // page below, it reads.
        assertEquals("7", call(page.webView, "{\"action\":\"kvstore\",\"key\":\"week\",\"value\":\"7\"}"));
        // dataExchange with data stores it under the key and answers JSON null.
        assertEquals(JSONObject.NULL, call(page.webView, "{\"action\":\"dataExchange\",\"key\":\"pick\",\"data\":\"b002\"}"));

        // another page reads them back; what was exchanged is handed over once
        PageViewActivity other = openArticle();
        // The kvstore value outlives the page that set it: the second activity reads 7 under week.
        assertEquals("7", call(other.webView, "{\"action\":\"kvstore\",\"key\":\"week\"}"));
        assertEquals("b002", call(other.webView, "{\"action\":\"dataExchange\",\"key\":\"pick\"}"));
        // Unlike kvstore, a second dataExchange read of the same key answers JSON null, so
        // anything that needs the value must take it on the first read.
        assertEquals(JSONObject.NULL, call(other.webView, "{\"action\":\"dataExchange\",\"key\":\"pick\"}"));
    }

    @Test
    public void goBackAndCloseEndTheScreen() throws Exception {
        AccountsTestSupport.loginNewAccount();
        PageViewActivity page = openArticle();
        // A fresh page is opened for close below because this one is already finishing after
        // goback.
        call(page.webView, "{\"action\":\"goback\"}");
        assertTrue(page.isFinishing());

        PageViewActivity other = openArticle();
        call(other.webView, "{\"action\":\"close\"}");
        assertTrue(other.isFinishing());
    }
}
