/*
 * Checks that tapping a disease name in the pregnancy-disease list opens a detail screen titled
 * with that name and showing a non-empty description.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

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
public class PregDiseaseListActivityTest {

    @Test
    public void tappingADiseaseOpensItsDescription() {
        PregDiseaseListActivity list = Robolectric.buildActivity(PregDiseaseListActivity.class).setup().get();
        View row = list.adapter.getView(0, null, new FrameLayout(list));
        TextView name = (TextView) row.findViewById(R.id.pregdisease_name);
        // The click goes to the name view, not the whole row, so the test relies on a listener on
        // that view. If nothing starts, follow finds no intent and fails.
        name.performClick();

        PregDiseaseDetailActivity detail = follow(PregDiseaseDetailActivity.class);
        // The name view is kept from before the click, so the title is compared with the text the
        // tapped row showed.
        assertEquals(name.getText().toString(), detail.getTitle().toString());
        assertTrue(((TextView) detail.findViewById(R.id.pregdisease_description)).getText().length() > 0);
    }
}
