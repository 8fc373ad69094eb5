/*
 * Opens PostDetailActivity directly, with a post fetched from the API, and drives its menu. Star
 * and unstar are checked against the server's isPostStarred answer, share must start
 * ShareListActivity with the post's URL plus a visit source, and the column row must open a
 * ColumnPostListActivity with rows. open is package-visible and reused by
 * StarredPostsActivityTest.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    /**
     * Asks the server synchronously for the current person's id, so the check reflects stored
     * state rather than the screen's menu title.
     */
    private static boolean starredOnServer(String sid) {
        return RestClientFactory.getApi().isPostStarred(sid, ArchiveUserGlobalInfo.getCurrentPersonId())
                .toBlocking().first().getData();
    }

    /** From its manifest entry, with the extras it reads. */
    static PostDetailActivity open(Post post) {
        // The extras' keys must match the strings the activity reads; the source is passed as the
        // ordinal of PostsListDiscovery, not as the enum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("PostDetailActivity.key_post", post)
                .putExtra("PostDetailActivity.key_post_source", PostDetailActivity.PostSource.PostsListDiscovery.ordinal());
        // The idle after setup lets the screen's initial loading finish before the test drives the
        // menu.
        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void itStarsUnstarsSharesAndOpensTheColumn() {
        AccountsTestSupport.loginNewAccount();
        // The first post the API returns for getPagesFromType(1, 1, 20), taken synchronously
        // before the screen opens.
        Post post = RestClientFactory.getApi().getPagesFromType(1, 1, 20).toBlocking().first().getData().get(0);
        PostDetailActivity screen = open(post);

        AccountsTestSupport.clickMenu(screen, "收藏");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(starredOnServer(post.getSid()));
        // After starring, the menu item's title becomes 取消收藏, so the second click must find it
        // under that title; each idle lets the request land before the server is asked.
        AccountsTestSupport.clickMenu(screen, "取消收藏");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(starredOnServer(post.getSid()));

        AccountsTestSupport.clickMenu(screen, "分享");
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        // startsWith leaves room for further parameters after visitSource=5.
        assertTrue(share.getStringExtra("target_url").startsWith(post.getUrl() + "?visitSource=5"));

        screen.findViewById(R.id.ll_more_column_posts_container).performClick();
        Intent column = shadowOf(screen).getNextStartedActivity();
        assertEquals(ColumnPostListActivity.class.getName(), column.getComponent().getClassName());
        // The column screen is built from the captured intent and idled so its list loads; it must
        // hold at least one row.
        ColumnPostListActivity list = Robolectric.buildActivity(ColumnPostListActivity.class, column).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ListView) list.findViewById(R.id.lv_column_posts)).getAdapter().getCount() > 0);
    }
}
