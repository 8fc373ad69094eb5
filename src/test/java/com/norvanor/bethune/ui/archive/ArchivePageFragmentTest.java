/*
 * Posts an archive record for the mother, opens the main screen's archive tab and walks the whole
 * view tree. The record's comment must appear in some text view. Every unread badge found must be
 * hidden, and at least one badge must exist so the hidden check is not empty.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArchivePageFragmentTest {

    /**
     * Walks depth-first, parent before children, adding v itself and every view under it to out.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theMothersPageShowsHerOwnRecordWithoutAnUnreadBadge() {
        ArchiveTestSupport.motherAndBaby();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("comment", "初诊");
        RestClientFactory.getApi().postNewArchiveRecord(motherId, params).toBlocking().first();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_archive).performClick();
        idle();
        List<View> views = new ArrayList<>();
        collect(main.getWindow().getDecorView(), views);
        boolean recordShown = false;
        int badges = 0;
        for (View v : views) {
            // |= keeps recordShown true once any text view matches; the instanceof test runs
            // first, so the cast only meets text views.
            recordShown |= v instanceof TextView && "初诊".equals(((TextView) v).getText().toString());
            if (v.getId() == R.id.new_dot) {
                badges++;
                assertEquals(View.GONE, v.getVisibility());
            }
        }
        assertTrue(recordShown);
        // Without this, a page with no badge views at all would pass the hidden-badge check.
        assertFalse(badges == 0);
    }
}
