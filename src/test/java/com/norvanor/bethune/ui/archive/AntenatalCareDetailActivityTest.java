/*
 * Marks the current antenatal checkup as done and checks that its detail screen then shows the
 * completion date. detail builds the detail screen for a checkup serial number through
 * ArchiveTestSupport.open, which also drains the main looper. The test opens checkup 2 for the
 * mother, taps the finish control, saves on the finish screen and opens checkup 2 again.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareDetailActivity;
import com.norvanor.bethune.ui.archive.antenatal.FinishAntenatalCareActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AntenatalCareDetailActivityTest {

    private static AntenatalCareDetailActivity detail(int serial) {
        return open(new Intent(RuntimeEnvironment.getApplication(), AntenatalCareDetailActivity.class)
                .putExtra("key_antenatal_care_serial_num", serial));
    }

    @Test
    public void theCurrentCheckupIsMarkedDoneAndShowsTheDayItWasDone() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(ArchiveTestSupport.motherId);
        // ten weeks pregnant: the second checkup (weeks 9 to 13) is the current one
        AntenatalCareDetailActivity current = detail(2);
        assertEquals("进行中", ((TextView) current.findViewById(R.id.tv_antenatal_status)).getText().toString());
        current.findViewById(R.id.tv_finish_antenatal_care).performClick();
        FinishAntenatalCareActivity finish = open(next());
        AccountsTestSupport.clickMenu(finish, "保存");
        idle();
        // The finish screen closing itself after the save is what the test takes as the save
        // having gone through.
        assertTrue(finish.isFinishing());

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A new detail screen is built so the status is read as loaded after the save: 已完成
        // followed by today's date in yyyy-MM-dd.
        assertEquals("已完成: " + today, ((TextView) detail(2).findViewById(R.id.tv_antenatal_status)).getText().toString());
    }
}
