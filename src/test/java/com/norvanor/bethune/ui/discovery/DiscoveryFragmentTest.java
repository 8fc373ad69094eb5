/*
 * Drives the discovery tab's search inside the real MainActivity under Robolectric. Each test logs
 * in a new account, opens the tab, types into the search box and fires the keyboard's search
 * action, then checks result rows, started intents, the history the API reports and the "nothing
 * found" view. Every action on a view is followed by idling the main looper, so that posted work
 * and responses land before the assertions. discoveryTab is package-visible, and the other
 * discovery tests use it as their starting screen.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.discovery.views.TagContainerLayout;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    /**
     * Login must come before the activity is built so the tab loads for that account; the idle
     * after the tab click lets the tab's loading finish.
     */
    static MainActivity discoveryTab() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void search(MainActivity main, String words) {
        EditText search = (EditText) main.findViewById(R.id.et_search);
        search.setText(words);
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key;
        // the idle that follows lets the response reach the result list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first result row of the shown search results. */
    private static View firstResult(ListView results) {
        // Rows are built through the adapter rather than read from the ListView's children, so
        // they exist without a layout pass; rows lacking linearLayout_item are skipped, and an
        // empty or item-less list ends in the AssertionError below.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View row = results.getAdapter().getView(i, null, results);
            if (row.findViewById(R.id.linearLayout_item) != null) {
                return row;
            }
        }
        throw new AssertionError("no result rows");
    }

    @Test
    public void searchShowsResultsMoreOfATypeHistoryAndHotTagsAndOffersADoctorWhenNothingIsFound() {
        MainActivity main = discoveryTab();
        search(main, "叶酸");
        View row = firstResult((ListView) main.findViewById(R.id.slh_lv_searchdesc));
        row.findViewById(R.id.linearLayout_item).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(BlogDetailWebActivity.class.getName(), article.getComponent().getClassName());
        // Only the prefix is fixed: the article's address must lie under AppConfig.pageUrl's
        // /blog/ path.
        assertTrue(article.getStringExtra("KEY_URL").startsWith(AppConfig.pageUrl + "/blog/"));

        row.findViewById(R.id.search_page_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // The "more" intent is only captured by the shadow, so the next screen is built from it by
        // hand and idled to load; firstResult then asserts at least one row there.
        DiscoveryArticleMoreActivity moreScreen = Robolectric.buildActivity(DiscoveryArticleMoreActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        firstResult((ListView) moreScreen.findViewById(R.id.slh_lv_searchdesc));

        // a hot tag searches too; both keywords are in the history
        TagContainerLayout hot = (TagContainerLayout) main.findViewById(R.id.tagspotcontainerLayout2);
        assertEquals(5, hot.getChildCount());
        hot.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first hot tag is clicked, the history reads 孕吐 then 叶酸: that tag searched 孕吐,
        // and the newest keyword comes first.
        assertEquals(Arrays.asList("孕吐", "叶酸"), RestClientFactory.getApi().getSearchHistoryData().toBlocking().first().getData());
        main.findViewById(R.id.clear_searchhistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history is read back from the server through the API, so the clear must have reached
        // it, not only the screen.
        assertEquals(0, RestClientFactory.getApi().getSearchHistoryData().toBlocking().first().getData().size());

        // A keyword matching no article must show search_null, and its consult_doctor button must
        // open ChatActivity.
        search(main, "没有这样的文章");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_null).getVisibility());
        main.findViewById(R.id.consult_doctor).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKeyboardsSearchKeySearchesAndBlanksAreRefused() {
        MainActivity main = discoveryTab();
        EditText search = (EditText) main.findViewById(R.id.et_search);

        // The log size taken before the blank search marks where this test's requests begin, so
        // the loop below checks only lines logged after it.
        int requests = TestNorvanorApplication.server.log().size();
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在搜索框中输入搜索关键字!", ShadowToast.getTextOfLatestToast());
        for (String line : TestNorvanorApplication.server.log().subList(requests, TestNorvanorApplication.server.log().size())) {
            // No request after the mark may be a search POST: a blank query is refused before
            // anything is sent.
            assertEquals(-1, line.indexOf("POST /app/discovery/search/"));
        }

        // Afterwards the history holds only 叶酸, so the blank query was not recorded either.
        search(main, "叶酸");
        assertEquals(Collections.singletonList("叶酸"),
                RestClientFactory.getApi().getSearchHistoryData().toBlocking().first().getData());
    }

    /** A search with results after one with none hides the "nothing found" view again. */
    @Test
    public void aSearchWithResultsAfterOneWithNoneHidesTheNothingFoundView() {
        MainActivity main = discoveryTab();
        search(main, "没有这样的文章");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_null).getVisibility());

        search(main, "叶酸");
        // The second search must set search_null back to GONE, and rows must be present again.
        assertEquals(View.GONE, main.findViewById(R.id.search_null).getVisibility());
        firstResult((ListView) main.findViewById(R.id.slh_lv_searchdesc));
    }
}
