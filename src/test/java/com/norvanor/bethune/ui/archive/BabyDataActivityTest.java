/*
 * Tests the baby's data overview and its curve detail screen. Before each test a mother and baby
 * are set up and the baby is chosen. overview builds the overview for the baby's id. click taps a
 * view of the curve detail screen held in cuveDetail and drains the looper, so cuveDetail must be
 * set first. One test checks the latest weight, its date and the height chart's link; the other
 * posts three weights and counts the points each time range keeps.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.babyId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BabyDataActivityTest {

    @Before
    public void aBaby() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(babyId);
    }

    private BabyDataActivity overview() {
        return open(new Intent(RuntimeEnvironment.getApplication(), BabyDataActivity.class).putExtra("PERSON_ID", babyId));
    }

    private void click(int id) {
        View v = cuveDetail.findViewById(id);
        v.performClick();
        ArchiveTestSupport.idle();
    }

    private CurveDetailActivity cuveDetail;

    @Test
    public void theOverviewShowsTheLatestOfEachTypeAndEmptyTypesDoNoHarm() {
        // The value 3800 is read back as 3.8kg in the weight field, a thousandth of the stored
        // number.
        ArchiveTestSupport.measured(babyId, 0, 3800, 2);
        BabyDataActivity data = overview();
        assertEquals("3.8kg", ((TextView) data.findViewById(R.id.weight_tv)).getText().toString());
        // Two days back as 2 × 86400000 ms, formatted the way the screen shows record dates.
        assertEquals(new SimpleDateFormat("y-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L)),
                ((TextView) data.findViewById(R.id.weight_record_time)).getText().toString());
        data.findViewById(R.id.chart_height).performClick();
        Intent curve = next();
        assertEquals(CurveDetailActivity.class.getName(), curve.getComponent().getClassName());
        assertEquals(CollectedDataType.HEIGHT.getValue(), curve.getIntExtra("DATA_TYPE", -1));
    }

    @Test
    public void theCurveDetailShowsOneMonthSixMonthsAndAll() {
        ArchiveTestSupport.measured(babyId, 0, 5200, 3);
        ArchiveTestSupport.measured(babyId, 0, 4300, 60);
        ArchiveTestSupport.measured(babyId, 0, 3300, 300);
        overview().findViewById(R.id.chart_weight).performClick();
        cuveDetail = open(next());
        CurveLineChart chart = (CurveLineChart) cuveDetail.findViewById(R.id.line_chart);
        click(R.id.rb_one_month);
        // The readings are 3, 60 and 300 days old: one falls in the last month, two in six months
        // and all three overall.
        assertEquals(1, chart.values.size());
        click(R.id.rb_six_month);
        assertEquals(2, chart.values.size());
        click(R.id.rb_all_months);
        assertEquals(3, chart.values.size());
        // Index 2 holds the 3-day-old 5200, so the chart's values run from oldest to newest.
        assertEquals(5200, (int) chart.values.get(2));
    }
}
