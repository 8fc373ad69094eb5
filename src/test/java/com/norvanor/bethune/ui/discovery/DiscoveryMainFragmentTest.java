/*
 * Checks that a tag in the discovery tab's drop-down menu opens DiscoverySurfaceActivity for its
 * type, and that a post row there opens its article page. It starts from
 * DiscoveryFragmentTest.discoveryTab, finds the tag by walking the view tree, and builds the
 * started screen from the captured intent.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.DiscoverySurfaceActivity;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.discovery.views.TagContainerLayout;
import com.norvanor.bethune.ui.discovery.views.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainFragmentTest {

    /**
     * Recursive walk that collects TagViews whose direct parent is a TagContainerLayout; it does
     * not descend into a matched tag, and it skips views that are neither.
     */
    private static void collectTags(View view, List<TagView> into) {
        if (view instanceof TagView && view.getParent() instanceof TagContainerLayout) {
            into.add((TagView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTags(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void aStagesDropDownTagOpensItsPostsAndAPostOpensItsArticle() {
        MainActivity main = DiscoveryFragmentTest.discoveryTab();

        // the new account prepares for pregnancy: the first stage, its groups' tags in the drop-down
        List<TagView> tags = new ArrayList<>();
        collectTags(main.findViewById(R.id.dropDownMenu), tags);
        // If no tag carries the text, this stays null and the click below throws
        // NullPointerException; if several do, the last one found is used.
        TagView folicAcid = null;
        for (TagView tag : tags) {
            if ("叶酸补充".equals(tag.getText())) {
                folicAcid = tag;
            }
        }
        folicAcid.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverySurfaceActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing DISCOVERY_TYPE fails against 103.
        assertEquals(103, intent.getIntExtra("DISCOVERY_TYPE", 0));

        DiscoverySurfaceActivity surface = Robolectric.buildActivity(DiscoverySurfaceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView posts = (ListView) surface.findViewById(R.id.lv_posts);
        // Data rows start after the header views; count minus headers and footers gives the post
        // count, e.g. one header, two posts and one footer give 4 - 1 - 1 = 2.
        int first = posts.getHeaderViewsCount();
        assertEquals(2, posts.getAdapter().getCount() - first - posts.getFooterViewsCount());
        posts.getAdapter().getView(first, null, posts).performClick();
        Intent article = shadowOf(surface).getNextStartedActivity();
        assertEquals(BlogDetailWebActivity.class.getName(), article.getComponent().getClassName());
        // The first post row must open the article whose address ends in /blog/b003.
        assertEquals(AppConfig.pageUrl + "/blog/b003", article.getStringExtra("KEY_URL"));
    }
}
