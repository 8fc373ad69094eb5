/*
 * Opens the boy-or-girl myth list and checks its 9 entries. Tapping the first entry's kind label
 * must open a detail screen titled with that label and carrying a non-empty description.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvanor.bethune.ui.tools.ToolsTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoyOrGirlListActivityTest {

    @Test
    public void tappingAMythOpensItsArticle() {
        BoyOrGirlListActivity list = Robolectric.buildActivity(BoyOrGirlListActivity.class).setup().get();
        assertEquals(9, list.adapter.getCount());
        // Builds the first row straight from the adapter with a throwaway parent, so its label can
        // be read and clicked without laying out the list.
        View row = list.adapter.getView(0, null, new FrameLayout(list));
        TextView kind = (TextView) row.findViewById(R.id.boyorgirl_kind);
        String name = kind.getText().toString();
        // The click lands on the label view itself, not on a list item listener.
        kind.performClick();

        BoyOrGirlDetailActivity detail = follow(BoyOrGirlDetailActivity.class);
        assertEquals(name, detail.getTitle().toString());
        assertTrue(((TextView) detail.findViewById(R.id.boyorgirl_description)).getText().length() > 0);
    }
}
