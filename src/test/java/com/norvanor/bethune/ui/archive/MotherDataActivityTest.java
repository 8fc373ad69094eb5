/*
 * Tests the mother's data screens. The first test adds a weight through CollectUserDataActivity
 * and hands the result back to MotherDataActivity. It then checks the shown value and today's
 * date, and that tapping the chart opens CurveDetailActivity. The second test checks that a weight
 * picked on MotherCurveDataActivity survives a stop and restart.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MotherDataActivityTest {

    @Before
    public void aPregnantMother() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(ArchiveTestSupport.motherId);
    }

    @Test
    public void aWeightWithItsFractionIsAddedAndShownWithItsDayThenTheCurveOpens() {
        MotherDataActivity data = open(new Intent(RuntimeEnvironment.getApplication(), MotherDataActivity.class)
                .putExtra("PERSON_ID", ArchiveTestSupport.motherId));
        data.findViewById(R.id.fab).performClick();
        Intent add = next();
        CollectUserDataActivity collect = open(add);
        // Whole part 52 and fraction 5 make 52.5, which is shown as "52.5kg".
        ArchiveTestSupport.pick(collect.findViewById(R.id.sdp_mother_weight), 52, 5);
        AccountsTestSupport.clickMenu(collect, "保存");
        idle();
        assertTrue(collect.isFinishing());

        // Returns an OK result for the same intent the fab started, after which the screen shows
        // the new weight.
        shadowOf(data).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        assertEquals("52.5kg", ((TextView) data.findViewById(R.id.weight_tv)).getText().toString());
        // The "y" pattern prints the full year, so the expected label is today as year-month-day.
        assertEquals(new SimpleDateFormat("y-MM-dd").format(new Date()),
                ((TextView) data.findViewById(R.id.weight_record_time)).getText().toString());
        data.findViewById(R.id.chart_weight).performClick();
        assertEquals(CurveDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aWeightPickedOnTheCompletionFormIsKeptWhenTheUserLeavesAndComesBack() {
        ActivityController<MotherCurveDataActivity> form = Robolectric.buildActivity(MotherCurveDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MotherCurveDataActivity.class)).setup();
        idle();
        ArchiveTestSupport.pick(form.get().findViewById(R.id.born_weight), 55, 0);
        // Runs through stop and restart without recreating the activity; the picker has to keep
        // its value across this.
        form.pause().stop().restart().start().resume();
        idle();
        // Picking 55 and 0 reads back as "55.0".
        assertEquals("55.0", ((SimpleDecimalPickerItemView) form.get().findViewById(R.id.born_weight)).getSdpDecimal());
    }
}
