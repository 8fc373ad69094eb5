package com.norvanor.bethune.ui.chat;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.norvanor.bethune.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.clockAt;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.idle;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.nextStarted;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The night and noon self-service the chat opens by itself, by the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class NightDiagnoseSurfaceActivityTest {

    @Rule
    public final TestRule clock = ChatActivityServicesTest.restoresClock();

    /** The chat opened at a time of day: the self-service screen it starts, of the given kind. */
    private static Intent openedAt(int hour, int minute, int diagnoseType) {
        clockAt(hour, minute);
        openChat();
        Intent surfaceIntent = nextStarted();
        assertEquals(NightDiagnoseSurfaceActivity.class.getName(), surfaceIntent.getComponent().getClassName());
        assertEquals(diagnoseType, surfaceIntent.getIntExtra("DIAGNOSE_TYPE", -1));
        return surfaceIntent;
    }

    /** At night the chat opens the self-service; its symptom "发烧", tapped, opens the advice for it. */
    private static NightDiagnoseDetailActivity feverAdvice() {
        Intent surfaceIntent = openedAt(23, 0, 0);
        NightDiagnoseSurfaceActivity surface = Robolectric.buildActivity(NightDiagnoseSurfaceActivity.class, surfaceIntent).setup().get();
        idle();

        // the symptom "发烧" of the first section, tapped
        ListView symptoms = (ListView) surface.findViewById(R.id.listview_record);
        ListAdapter adapter = symptoms.getAdapter();
        boolean tapped = false;
        for (int p = 0; p < adapter.getCount() && !tapped; p++) {
            View row = adapter.getView(p, null, symptoms);
            TextView first = (TextView) row.findViewById(R.id.kind_button1);
            if (first != null && "发烧".contentEquals(first.getText())) {
                first.performClick();
                tapped = true;
            }
        }
        assertTrue(tapped);
        Intent detailIntent = nextStarted();
        assertEquals("发烧", detailIntent.getStringExtra("NIGHTDIAGNOSE_NAME"));
        NightDiagnoseDetailActivity detail = Robolectric.buildActivity(NightDiagnoseDetailActivity.class, detailIntent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void atNightTheChatOpensTheSymptomsAndTheirAdvice() {
        NightDiagnoseDetailActivity detail = feverAdvice();
        assertEquals("值班医生", ((TextView) detail.findViewById(R.id.doctor_name)).getText().toString());
        assertTrue(((ListView) detail.findViewById(R.id.todayrecord)).getAdapter().getCount() > 0);
    }

    /** A recycled row given a treatment without signs or steps shows none of the signs or steps of the row before. */
    @Test
    public void rowWithoutSignsOrStepsShowsNoneOfTheRowBefore() {
        NightDiagnoseDetailActivity detail = feverAdvice();
        ListView list = (ListView) detail.findViewById(R.id.todayrecord);
        // section 1 holds the ordinary treatments; its first has signs and steps
        View row = detail.adapter.getItemView(1, 0, null, list);
        NightTreatMents bare = new NightTreatMents();
        bare.setPriority(1);
        bare.symptoms = new ArrayList<>();
        bare.setDeal("");
        detail.adapter.extras.get(1).getNightTreatMentsList().add(bare);
        row = detail.adapter.getItemView(1, 1, row, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.medicalpresent_view)).getChildCount());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.solveways_view)).getChildCount());
    }

    /** An urgent row drawn on a recycled ordinary row shows no treatment steps: urgent rows have none. */
    @Test
    public void urgentRowOnARecycledRowShowsNoSteps() {
        NightDiagnoseDetailActivity detail = feverAdvice();
        ListView list = (ListView) detail.findViewById(R.id.todayrecord);
        View row = detail.adapter.getItemView(1, 0, null, list);
        assertTrue(((ViewGroup) row.findViewById(R.id.solveways_view)).getChildCount() > 0);
        row = detail.adapter.getItemView(0, 0, row, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.solveways_view)).getChildCount());
    }
}
