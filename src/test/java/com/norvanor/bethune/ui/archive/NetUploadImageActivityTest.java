/*
 * Drives the new-record screen reached through the record list's "添加" menu, which @Before opens
 * for the mother. chooseType and pickPicture answer the type chooser and the photo album by
 * feeding activity results back to the screen. The tests cover removing a picked picture in the
 * viewer, refusing a save without a type or date, a full save checked on the server, and a retry
 * after a failed upload that must not add a second record. Saves that upload a picture are awaited
 * by polling idle() with short sleeps.
 */
package com.norvanor.bethune.ui.archive;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.ui.page.NetUploadImageActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetUploadImageActivityTest {

    /**
     * The new-record screen, opened fresh for each test.
     */
    private NetUploadImageActivity screen;

    @Before
    public void theNewRecordScreenFromTheRecordList() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        DiagnosisHistoryActivity list = open(new Intent(RuntimeEnvironment.getApplication(), DiagnosisHistoryActivity.class));
        AccountsTestSupport.clickMenu(list, "添加");
        screen = open(next());
    }

    private List<DiagnosisHistoryModel> records() {
        return RestClientFactory.getApi().getMedicalRecords(motherId, new HashMap<String, Object>()).toBlocking().first().getData();
    }

    private void chooseType(String name, int id) {
        // Tapping the type row starts a chooser for a result, and the reply carries the type's
        // name and id as extras.
        screen.findViewById(R.id.ll_type_container).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("check_type_name", name).putExtra("check_type_id", id));
    }

    private void pickPicture() throws Exception {
        // Grants the storage permission first, so that tapping the add button goes on to the
        // picker popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_add_image).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // A real PNG in the cache directory, returned as the album's chosen file URI.
        File picked = ArchiveTestSupport.png(new File(screen.getCacheDir(), "report.png"));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    @Test
    public void aPickedPictureIsTakenOffInTheViewer() throws Exception {
        pickPicture();
        RecyclerView pictures = (RecyclerView) screen.findViewById(R.id.rv_images);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Tapping the thumbnail opens ImageDisplayActivity for a result.
        pictures.getChildAt(0).findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
        ImageDisplayActivity display = open(viewer.intent);
        ArchiveTestSupport.clickMenuItem(display, "删除");
        assertTrue(display.isFinishing());
        // The viewer's OK result makes the screen drop the picture, leaving none.
        shadowOf(screen).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, pictures.getAdapter().getItemCount());
    }

    @Test
    public void aRecordWithNoTypeOrNoDateIsRefused() {
        ((EditText) screen.findViewById(R.id.et_remark)).setText("复查");
        AccountsTestSupport.clickMenu(screen, "保存");
        // The type is checked before the date: the first save names the missing type, and once a
        // type is set, the second names the missing date.
        assertEquals("未选择检查类型", ShadowToast.getTextOfLatestToast());
        chooseType("B超", 2);
        AccountsTestSupport.clickMenu(screen, "保存");
        assertEquals("未选择时间", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(screen.isFinishing());
        // Neither refused save reaches the server.
        assertTrue(records().isEmpty());
    }

    @Test
    public void aRecordIsSavedWithItsTypeDateRemarkAndPicture() throws Exception {
        chooseType("B超", 2);
        // Opening the date row and confirming the picker without changes sets today's date.
        screen.findViewById(R.id.ll_date_container).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) screen.findViewById(R.id.et_remark)).setText("复查");
        pickPicture();

        AccountsTestSupport.clickMenu(screen, "保存");
        // Polls up to 500 rounds of 10 ms, about 5 seconds, until the screen closes after its
        // upload.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        List<DiagnosisHistoryModel> held = records();
        assertEquals(1, held.size());
        DiagnosisHistoryModel record = held.get(0);
        // The record's channel and read flag are checked as stored on the server: 1 and 2.
        assertEquals(1, record.getChannel());
        assertEquals("B超", record.getType());
        assertEquals(2, record.getIsRead());
        Course course = RestClientFactory.getApi().getCourseList(record.getId()).toBlocking().first().getData().get(0);
        assertEquals("B超", course.getDiagnoseTitle());
        assertEquals("复查", course.getDescription());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The course date is in seconds; multiplying by 1000L keeps the product a long before it
        // becomes a Date.
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(new Date(course.getDate() * 1000L)));
        // A single comma-separated URL, matching the one picked picture.
        assertEquals(1, course.getImageUrlArray().split(",").length);
    }
    @Test
    public void savingAgainAfterAFailedUploadKeepsOneRecord() throws Exception {
        chooseType("B超", 2);
        screen.findViewById(R.id.ll_date_container).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickPicture();
        // the picture is gone from the gallery when saved: the record is made, its upload fails
        File picked = new File(screen.getCacheDir(), "report.png");
        // Deleting the cached file makes the picture upload fail after the record has already been
        // created.
        assertTrue(picked.delete());
        AccountsTestSupport.clickMenu(screen, "保存");
        // Waits until the record exists, then runs 50 more rounds (about 0.5 seconds) so the
        // failing upload can settle.
        for (int i = 0; i < 500 && records().isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
        // After the failed upload, the screen stays open with its one record.
        assertFalse(screen.isFinishing());
        assertEquals(1, records().size());

        // the picture is back and the user saves again
        ArchiveTestSupport.png(picked);
        AccountsTestSupport.clickMenu(screen, "保存");
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        // The retry finishes without creating a second record.
        assertEquals(1, records().size());
    }
}
