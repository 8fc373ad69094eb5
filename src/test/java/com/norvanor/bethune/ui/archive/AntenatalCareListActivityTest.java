/*
 * Checks the antenatal plan list for a mother ten weeks pregnant. The first row on screen must be
 * checkup 2, with its status icon shown and no queue label. The next row must read 未开始. Tapping
 * the first row must start the detail screen for serial number 2.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareDetailActivity;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AntenatalCareListActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlanPinsTheCurrentCheckupAndOpensIt() {
        ArchiveTestSupport.motherAndBaby();
        // as the mother's archive page opens it: the person chosen, no extras
        ArchiveTestSupport.choose(motherId);
        AntenatalCareListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), AntenatalCareListActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_antenatal_care_list);
        // ten weeks pregnant: the list is scrolled to the second checkup (weeks 9 to 13), the current one
        View now = rows.getChildAt(0);
        View later = rows.getChildAt(1);
        assertEquals("第2期体检", text(now, R.id.tv_antenatal_serial_number));
        assertEquals(View.VISIBLE, now.findViewById(R.id.iv_antenatal_status).getVisibility());
        // The current row shows an icon in place of a queue label; a row not yet reached shows the
        // label instead.
        assertEquals(View.GONE, now.findViewById(R.id.tv_antenatal_in_queue).getVisibility());
        assertEquals("未开始", text(later, R.id.tv_antenatal_in_queue));

        now.performClick();
        Intent detail = next();
        assertEquals(AntenatalCareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is the default, so a missing extra fails this check rather than passing it.
        assertEquals(2, detail.getIntExtra("key_antenatal_care_serial_num", 0));
    }
}
