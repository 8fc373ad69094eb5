package com.norvanor.bethune.ui.discovery;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverySurfaceFragmentTest {

    /** The discovery tab's page of one stage type, among the fragments the tab holds. */
    private static DiscoverySurfaceFragment page(List<Fragment> fragments, int type) {
        for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            if (f instanceof DiscoverySurfaceFragment && ((DiscoverySurfaceFragment) f).discoveryType == type) {
                return (DiscoverySurfaceFragment) f;
            }
            DiscoverySurfaceFragment inner = f == null ? null : page(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A finger drags the list up, step by step, as far as it goes. */
    private static void dragToTheEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 6000, 0));
    }

    @Test
    public void scrollingToTheEndOfAStagesPostsLoadsTheNextPageOnce() {
        MainActivity main = DiscoveryFragmentTest.discoveryTab();

        // a new account prepares for pregnancy: the first stage (type 1), 21 posts, 20 a page
        DiscoverySurfaceFragment stage = page(main.getSupportFragmentManager().getFragments(), 1);
        PostItemAdapter posts = (PostItemAdapter) ((HeaderViewListAdapter) stage.lvPosts.getAdapter()).getWrappedAdapter();
        assertEquals(20, posts.getCount());

        dragToTheEnd(stage.lvPosts);
        shadowOf(Looper.getMainLooper()).idle();
        // the second page was short: at the end again, nothing more is asked for or added
        dragToTheEnd(stage.lvPosts);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(21, posts.getCount());
        Set<String> sids = new HashSet<>();
        for (Post p : posts.getItems()) {
            sids.add(p.getSid());
        }
        assertEquals(21, sids.size());
        assertTrue(sids.contains("b053"));
    }
}
