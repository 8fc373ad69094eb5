/*
 * Exercises the screen that shows one of the mother's medical records. The @Before step posts a
 * record through the same API the app uses, so each test starts with one record whose id it passes
 * as the "DATA_ID" extra. The tests drive the screen's menu, its to-do rows and the record list.
 * They then read the server back through the API to check each outcome, rather than trusting the
 * views alone.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.view.TodoItemView;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.page.NetUploadImageActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.widget.RsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DoctorSide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisDetailActivityTest {

    /**
     * The record made in setup; its id opens the detail screen and keys the course list read back
     * after an edit.
     */
    private DiagnosisHistoryModel record;

    @Before
    public void aRecordTheMotherMade() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        // Epoch seconds (milliseconds over 1000) less five DAY units, so the record is dated in
        // the past.
        params.put("time", System.currentTimeMillis() / 1000 - 5 * ArchiveTestSupport.DAY);
        params.put("comment", "初诊");
        // toBlocking().first() waits for the single response, so the record exists on the server
        // before any test runs.
        record = RestClientFactory.getApi().postNewArchiveRecord(motherId, params).toBlocking().first().getData();
    }

    /**
     * Reads the mother's records from the server with no filter parameters; used to check that a
     * delete took effect.
     */
    private List<DiagnosisHistoryModel> records() {
        return RestClientFactory.getApi().getMedicalRecords(motherId, new HashMap<String, Object>()).toBlocking().first().getData();
    }

    @Test
    public void openedByIdAsAChatToDoOpensItItShowsTheRecordAndItsEditChangesTheCourse() throws Exception {
        // Opened with only the record id, as a chat to-do would open it, so the screen has to load
        // the record itself.
        DiagnosisDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DiagnosisDetailActivity.class)
                .putExtra("DATA_ID", (long) record.getId()));
        assertEquals("血常规", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());

        AccountsTestSupport.clickMenu(detail, "编辑");
        // The edit action starts NetUploadImageActivity for a result, and the test opens that
        // intent by hand.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        NetUploadImageActivity screen = open(edit.intent);
        assertEquals("血常规", ((TextView) screen.findViewById(R.id.tv_image_type)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_remark)).setText("复诊正常");
        AccountsTestSupport.clickMenu(screen, "保存");
        // Lets the save request complete before checking that the edit screen closed.
        idle();
        assertTrue(screen.isFinishing());
        // The edit is stored as a course under the record: exactly one course, carrying the new
        // remark and the record's subject.
        List<Course> courses = RestClientFactory.getApi().getCourseList(record.getId()).toBlocking().first().getData();
        assertEquals(1, courses.size());
        assertEquals("复诊正常", courses.get(0).getDescription());
        assertEquals("血常规", courses.get(0).getDiagnoseTitle());
    }

    @Test
    public void aRecordTheServerLacksOpensWithAnEmptyMenu() {
        DiagnosisDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DiagnosisDetailActivity.class)
                .putExtra("DATA_ID", (long) record.getId() + 1000));
        // With no record loaded, the toolbar gets no items, so neither edit nor delete is offered.
        assertEquals(0, ((Toolbar) detail.findViewById(R.id.rs_toolbar)).getMenu().size());
    }

    @Test
    public void theDoctorsToDoIsShownAndTickedDone() {
        long userId = UserManager.getInstance().getUserId();
        // Seeds a doctor's to-do for this record, due 3600 seconds (an hour) ago.
        long todo = DoctorSide.todo(TestNorvanorApplication.server, userId, record.getId(),
                System.currentTimeMillis() / 1000 - 3600, "空腹复查血常规");
        DiagnosisDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DiagnosisDetailActivity.class)
                .putExtra("DATA_ID", (long) record.getId()));
        LinearLayout todos = (LinearLayout) detail.findViewById(R.id.todo_layout);
        // The layout gets one child per to-do, and the seeded one is the only to-do.
        assertEquals(1, todos.getChildCount());
        TodoItemView row = (TodoItemView) todos.getChildAt(0);
        assertEquals("空腹复查血常规", ((TextView) row.findViewById(R.id.todoContentTv)).getText().toString());
        // Clicking the row marks it done: the status read back from the server becomes 1 and its
        // checkbox ticks.
        row.performClick();
        idle();
        assertEquals(1, DoctorSide.todoStatus(TestNorvanorApplication.server, userId, todo));
        assertTrue(((CheckBox) row.findViewById(R.id.todoStatusCb)).isChecked());
    }

    @Test
    public void aRecordOpenedFromTheListIsDeleted() {
        DiagnosisHistoryActivity list = open(new Intent(RuntimeEnvironment.getApplication(), DiagnosisHistoryActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_medical_history);
        assertEquals(1, rows.getAdapter().getCount());
        // Tapping the first and only row starts the detail screen; next() yields that started
        // intent.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DiagnosisDetailActivity detail = open(next());
        ArchiveTestSupport.clickMenuItem(detail, "删除");
        // Confirms the delete by clicking the positive button of every RsDialog shown; any other
        // dialog is left alone.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RsDialog) {
                d.findViewById(R.id.btn_positive).performClick();
            }
        }
        idle();
        assertTrue(detail.isFinishing());
        // After the delete, the server holds no record for the mother.
        assertTrue(records().isEmpty());
    }
}
