/*
 * Checks that tapping a disease in the infertility list opens its detail screen. The test builds
 * the first row through the list's own adapter and reads its name, then taps it. follow opens the
 * started screen from its intent and idles the looper, and the detail must carry that name as its
 * title and show a non-empty overview section.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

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
public class InfertilityListActivityTest {

    @Test
    public void tappingADiseaseOpensItsSections() {
        InfertilityListActivity list = Robolectric.buildActivity(InfertilityListActivity.class).setup().get();
        // Row 0 is asked of the adapter directly, with no recycled view and a bare parent, so no
        // laid-out list is needed; the adapter must hold at least one entry.
        View row = list.adapter.getView(0, null, new FrameLayout(list));
        String name = ((TextView) row.findViewById(R.id.infertility_name)).getText().toString();
        row.performClick();

        InfertilityDetailActivity detail = follow(InfertilityDetailActivity.class);
        assertEquals(name, detail.getTitle().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_gaishu).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.infertility_gaishu)).getText().length() > 0);
    }
}
