/*
 * Opens the BUltrasonic abbreviation grid and checks that it holds 19 entries. Tapping the first
 * entry must open a detail screen titled with that entry's label, with non-empty explanation text
 * and its first image visible.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import android.view.View;
import android.widget.GridView;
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
public class BUltrasonicListActivityTest {

    @Test
    public void tappingAnAbbreviationExplainsIt() {
        BUltrasonicListActivity list = Robolectric.buildActivity(BUltrasonicListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.bultrasonic_gridview);
        assertEquals(19, grid.getAdapter().getCount());
        // Builds the first cell directly from the adapter, with no recycled view, so its label can
        // be read before the tap.
        View cell = grid.getAdapter().getView(0, null, grid);
        String label = ((TextView) cell.findViewById(R.id.bultrasonic_text)).getText().toString();
        // Position 0 and id 0 address the first cell, and the click goes through the grid's item
        // listener.
        grid.performItemClick(cell, 0, 0);

        BUltrasonicDetailActivity detail = follow(BUltrasonicDetailActivity.class);
        assertEquals(label, detail.getTitle().toString());
        assertTrue(((TextView) detail.findViewById(R.id.bultrasonic_text)).getText().length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bultrasonic_image1).getVisibility());
    }
}
