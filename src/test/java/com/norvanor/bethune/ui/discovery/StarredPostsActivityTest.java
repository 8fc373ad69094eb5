/*
 * Stars a post through PostDetailActivity, then opens StarredPostsActivity from the discovery
 * tab's menu and checks that it lists exactly that post. After the same detail screen unstars it,
 * a newly opened list must show the empty hint.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StarredPostsActivityTest {

    /**
     * Called twice, it builds a new main screen and list each time, so the second list is fetched
     * after the unstar instead of reusing the first one's rows.
     */
    private static StarredPostsActivity openFromDiscoveryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        AccountsTestSupport.clickMenu(main, main.getString(R.string.starred_posts));
        Intent intent = shadowOf(main).getNextStartedActivity();
        StarredPostsActivity list = Robolectric.buildActivity(StarredPostsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aStarredPostIsListedUntilItIsUnstarred() {
        AccountsTestSupport.loginNewAccount();
        // The second post the API returns; it is starred through the menu before any list is
        // opened.
        Post post = RestClientFactory.getApi().getPagesFromType(1, 1, 20).toBlocking().first().getData().get(1);
        PostDetailActivity detail = PostDetailActivityTest.open(post);
        AccountsTestSupport.clickMenu(detail, "收藏");
        shadowOf(Looper.getMainLooper()).idle();

        StarredPostsActivity list = openFromDiscoveryTab();
        ListView rows = (ListView) list.findViewById(R.id.lv_starred_posts);
        // Rows minus headers and footers must be exactly one, so nothing but this post is starred
        // for the new account.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // getItemAtPosition at the header count reads the first data row.
        assertEquals(post.getSid(), ((Post) rows.getItemAtPosition(rows.getHeaderViewsCount())).getSid());

        // The detail screen from above is still alive and unstars through the same menu item, now
        // titled 取消收藏.
        AccountsTestSupport.clickMenu(detail, "取消收藏");
        shadowOf(Looper.getMainLooper()).idle();
        list = openFromDiscoveryTab();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty_starred_posts_hint).getVisibility());
    }
}
