package com.norvanor.bethune.ui.tools.FeedingTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

/** What the feeding tests share: records posted and read through the app's api, the time picker, the delete dialog. */
final class FeedingTestSupport {

    static final long DAY = 24L * 3600 * 1000;

    private FeedingTestSupport() {
    }

    /** A record of an earlier time, posted through the app's api as the feeding screens post it. */
    static void post(int type, long time, int quantity) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordType", type);
        params.put("recordTime", time);
        params.put("quantity", quantity);
        RestClientFactory.getService().PostFeedRecord(params).toBlocking().first();
    }

    static List<FeedItemRecord> recordsOf(long day) {
        return RestClientFactory.getService().GetCurrentDayFeedRecord(day).toBlocking().first().getData();
    }

    /** Opens the screen's time picker and sets every wheel to its earliest or its latest value. */
    static void pickTime(Activity screen, boolean latest) {
        screen.findViewById(R.id.tv_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute}) {
            NumberPicker wheel = (NumberPicker) picker.findViewById(id);
            int old = wheel.getValue();
            wheel.setValue(latest ? wheel.getMaxValue() : wheel.getMinValue());
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
        }
        picker.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    static void confirmDelete() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
