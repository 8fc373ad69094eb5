/*
 * Robolectric tests that open ChatActivity with the extras its callers pass and drive the rows of
 * ChatDoctorFragment. They cover sending a video, a photo and a text, the doctor's message kinds,
 * voice input, and the help conversation. Each test opens the chat through open, which also clears
 * any screen the chat queued on start, and reaches the conversation through fragment. held checks
 * results on the server by reading the history for companion 101. Sends complete asynchronously,
 * so tests use waitFor until the adapter's last item shows a send status or the server's history
 * changes.
 */
package com.norvanor.bethune.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.adpater.ChatMsgAdapter;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.photoselector.model.PhotoModel;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.ShowSingleLargeImageActivity;
import com.norvanor.bethune.ui.archive.DiagnosisDetailActivity;
import com.norvanor.bethune.ui.archive.DiagnosisHistoryActivity;
import com.norvanor.bethune.ui.archive.vaccine.VaccineListActivity;
import com.norvanor.bethune.ui.doctor.DoctorSnsTimeLineActivity;
import com.norvanor.bethune.ui.user.MemberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.DoctorSide;

import static com.norvanor.bethune.ui.user.AccountsTestSupport.loginWithDoctor;
import static com.norvanor.bethune.ui.chat.ChatDoctorFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat as ChatActivity hosts it, opened with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void grant() {
        // Granting camera, microphone and storage up front keeps the video, photo and voice flows
        // from stopping at permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ChatActivity open(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idles before clearing, so the start-up work that may queue a screen has already run.
        shadowOf(Looper.getMainLooper()).idle();
        // by the server's clock the chat may open the night/noon self-service first
        shadowOf(chat).clearNextStartedActivities();
        return chat;
    }

    private static ChatDoctorFragment fragment(ChatActivity chat) {
        // The conversation is the fragment in chat_container; the cast assumes it is a
        // ChatDoctorFragment.
        return (ChatDoctorFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_container);
    }

    private static List<RsMessage> held() {
        Map<String, Object> query = new HashMap<>();
        query.put("companionId", 101);
        // Blocks on the history request and returns what the server holds for companion 101,
        // whichever companion the chat was opened with.
        return RestClientFactory.createHistoryApi().historyMessages(query).toBlocking().first().getData();
    }

    /** Opened as the search and food screens open it (no companion id): a recorded video goes to the user's doctor. */
    @Test
    public void withoutCompanionIdAVideoGoesToTheUsersDoctor() throws Exception {
        loginWithDoctor();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        chat.findViewById(R.id.container_send_video).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCaptureActivity.class.getName(), capture.getComponent().getClassName());

        // recorded (the device's camera records at its low profile), looked at in the preview and sent from there
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera with id 0 and a low-quality recording profile for it, so
        // the capture screen finds a camera to record with.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, 0, 2, 2, 192000, 15, 176, 144, 3, 12200, 1, 8000));
        VideoCaptureActivity recorder = Robolectric.buildActivity(VideoCaptureActivity.class, capture).setup().get();
        recorder.findViewById(R.id.btn_play_video).performClick();
        recorder.findViewById(R.id.btn_play_video).performClick();
        recorder.findViewById(R.id.btn_save_video).performClick();
        Intent preview = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the recording's path in the "path" extra; the file is written at that
        // path next.
        String path = preview.getStringExtra("path");
        // Writes a few bytes so the file exists and is non-empty when the chat sends it.
        Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Accepting in the preview returns RESULT_OK with the same path, and the capture screen
        // then finishes and passes its result on to the chat.
        shadowOf(recorder).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("path", path));
        assertTrue(recorder.isFinishing());
        shadowOf(chat).receiveResult(capture, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // A send status of 0 on the last row, together with a non-empty history, shows the send
        // completed.
        waitFor(() -> !held().isEmpty() && fragment(chat).getMessageAdapter().getItems().getLast().getSendStatus() == 0);
        // Type 9 is the kind the doctor-rows test draws in the video container.
        assertEquals(9, held().get(0).getType());
    }

    /**
     * Opened for doctor 101 (as the doctor's page does): a photo keeps its server id, so deleting it from its row's
     * long-press menu reaches the server; a tap shows it large.
     */
    @Test
    public void photoKeepsItsServerIdAndDeletingReachesTheServer() throws Exception {
        loginWithDoctor();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        chat.findViewById(R.id.container_send_image_entry).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written so the chat has an image file to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PhotoModel> picked = new ArrayList<>();
        picked.add(new PhotoModel(photo.getPath()));
        // The picker's result is built by hand, with the picked photos under the "photos" extra.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("photos", picked));
        ChatDoctorFragment fragment = fragment(chat);
        waitFor(() -> !fragment.getMessageAdapter().getItems().isEmpty()
                && fragment.getMessageAdapter().getItems().getLast().getSendStatus() == 0);
        // The stored copy is looked up by its local uuid; its id must equal the id the server gave
        // the photo.
        RsMessage sent = fragment.getMessageDao().queryForId(fragment.getMessageAdapter().getItems().getLast().getUuid());
        assertEquals(held().get(0).getId(), sent.getId());

        // Builds the first row with a fresh view; iv_right_to is the image on the user's side of
        // the row.
        View image = fragment.getMessageAdapter().getView(0, null, (ListView) chat.findViewById(R.id.listView))
                .findViewById(R.id.iv_right_to);
        image.performClick();
        assertEquals(ShowSingleLargeImageActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        image.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press shows a popup menu once posted work runs; its delete item removes the
        // photo, and the wait ends when the server holds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitFor(() -> held().isEmpty());
    }

    /**
     * A text sent while the session had lapsed fails; logged in again, its failed mark sends it again and the server
     * holds it. The row's long-press menu copies its text and deletes it, from the server too.
     */
    @Test
    public void textIsResentCopiedAndDeleted() throws Exception {
        String phone = AccountsTestSupport.loginNewAccount();
        // Binds the new account to doctor 101 and saves the returned user before the chat opens.
        UserManager.saveUser(RestClientFactory.getApi().chooseDoctor(101L).toBlocking().first().getData());
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        ChatMsgAdapter adapter = fragment(chat).getMessageAdapter();
        ListView list = (ListView) chat.findViewById(R.id.listView);
        // Clearing the cookies drops the session, so the send that follows fails.
        RsCookieManager.clearCookie();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天要复诊吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Status 1 marks the failed send.
        waitFor(() -> adapter.getItems().getLast().getSendStatus() == 1);

        Map<String, String> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "secret1");
        // Logging in again through the API restores the session the resend needs; the empty
        // history next shows the failed send never reached the server.
        RestClientFactory.getApi().login(login).toBlocking().first();
        assertTrue(held().isEmpty());
        // Clicking the row's failed mark resends the same message.
        adapter.getView(0, null, list).findViewById(R.id.iv_failed).performClick();
        // The wait ends once the server holds the message and the row carries the server's id.
        waitFor(() -> held().size() == 1 && adapter.getItems().getLast().getId() != null);

        View text = adapter.getView(0, null, list).findViewById(R.id.tv_right_to);
        text.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The copy item puts the row's text on the clipboard as its first item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天要复诊吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        text.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitFor(() -> held().isEmpty());
        // Deleting removes the row locally as well as on the server.
        assertTrue(adapter.getItems().isEmpty());
    }

    /**
     * Each kind of row the doctor sends is drawn; a tap opens its screen (the doctor's page from the avatar, the
     * article, the form, a reminder's screen, the to-do's record, the care card); a video, a hidden dialog and an
     * unknown type open nothing.
     */
    @Test
    public void doctorRowsOpenTheirScreens() throws Exception {
        int userId = loginWithDoctor();
        // The card's id from the server goes into the type 12 payload, so its detail screen can
        // load it.
        long card = DoctorSide.sendCard(TestNorvanorApplication.server, userId, 0, "发烧处理卡", "多喝水");
        int left = R.id.container_of_left_content;
        // Each row gives the message type, its JSON payload, the view to click in the drawn row,
        // and the screen expected to start, or null when none should.
        Object[][] rows = {
                {1, "{\"content\":\"看看这篇\"}", R.id.img_chat_doctor, DoctorSnsTimeLineActivity.class},
                {2, "{\"blogAvo\":{\"sid\":\"a1\",\"title\":\"孕期饮食\"}}", left, BlogDetailWebActivity.class},
                {6, "{\"url\":\"http://127.0.0.1/dynamic/form/1\",\"text\":\"填写问诊单\",\"title\":\"问诊单\"}", left,
                        PageViewActivity.class},
                {3, "{\"tips\":\"该打疫苗了\",\"tipsType\":5,\"extras\":{\"personId\":1}}", left, VaccineListActivity.class},
                {3, "{\"tips\":\"会员提醒\",\"tipsType\":2}", left, MemberActivity.class},
                {3, "{\"tips\":\"问诊记录已更新\",\"tipsType\":12}", left, DiagnosisHistoryActivity.class},
                {3, "{\"tips\":\"问问小助手\",\"tipsType\":22}", left, ChatActivity.class},
                {4, "{\"content\":\"复查血常规\",\"recordId\":7}", left, DiagnosisDetailActivity.class},
                {12, "{\"dealCard\":{\"id\":" + card + ",\"title\":\"发烧处理卡\"}}", left, SopCardDetailActivity.class},
                {9, "{\"url\":\"http://127.0.0.1/v.mp4\"}", R.id.container_of_video, null},
                {10, "{\"title\":\"提示\"}", left, null},
                {7, "{}", left, null},
        };
        for (Object[] row : rows) {
            TestNorvanorApplication.server.doctorSends(userId, 101, (Integer) row[0], (String) row[1]);
            // Keeps the send times of consecutive messages apart.
            Thread.sleep(2);
        }
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        ChatMsgAdapter adapter = fragment(chat).getMessageAdapter();
        ListView list = (ListView) chat.findViewById(R.id.listView);
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            // Each row is drawn afresh at its position, and the listed view in it is clicked.
            adapter.getView(i, null, list).findViewById((Integer) rows[i][2]).performClick();
            Class<?> screen = (Class<?>) rows[i][3];
            // For rows with a screen, the wait lasts until one is queued; for null rows it passes
            // at once, so the check below sees only what was queued by then.
            waitFor(() -> screen == null || shadowOf(chat).peekNextStartedActivity() != null);
            Intent started = shadowOf(chat).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // what its own click started.
            assertEquals(screen == null ? null : screen.getName(), started == null ? null : started.getComponent().getClassName());
            // The started intent must resolve to an activity the app declares.
            assertTrue(started == null || chat.getPackageManager().resolveActivity(started, 0) != null);
        }
    }

    /** What the in-process recognizer (the "api" setting) heard, given to the chat as it hears it. */
    private static void hear(String text) {
        Bundle heard = new Bundle();
        ArrayList<String> results = new ArrayList<>();
        results.add(text);
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, results);
        // Results go to the newest recognizer, the one the chat made or kept.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
    }

    /** Voice input by the in-process recognizer: the box gets what was heard, just that, once speech has ended. */
    @Test
    public void spokenTextGoesIntoTheBoxAsHeard() {
        loginWithDoctor();
        // Turns the "api" preference on before the chat opens, so the setting is already in place
        // when the chat starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("api", true).commit();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        chat.findViewById(R.id.btn_sound_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // End of speech comes before the results, as on a device.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnEndOfSpeech();
        hear("孩子发烧三天");
        assertEquals("孩子发烧三天", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    /**
     * The chat left for another screen and come back to: its recognizer is still one to listen with (a destroyed one
     * gives nothing back on a device), and voice input fills the box.
     */
    @Test
    public void voiceInputWorksAfterComingBackToTheChat() {
        loginWithDoctor();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("api", true).commit();
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_companion_id", 101)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaves the chat for another screen and comes back, through the whole lifecycle.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving and returning must not destroy the latest recognizer.
        assertFalse(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        screen.get().findViewById(R.id.btn_sound_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hear("孩子发烧三天");
        assertEquals("孩子发烧三天", ((EditText) screen.get().findViewById(R.id.et_sendmessage)).getText().toString());
    }

    /** The help conversation (companion 1, from the toolbar's help item) opens with the helper's suggestion. */
    @Test
    public void helpConversationShowsTheHelpersSuggestion() throws Exception {
        loginWithDoctor();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 1));
        ChatMsgAdapter adapter = fragment(chat).getMessageAdapter();
        // The helper's suggestion is the newest row, the last one in the adapter; tv_left_from is
        // the text of the other side's rows.
        View row = adapter.getView(adapter.getCount() - 1, null, (ListView) chat.findViewById(R.id.listView));
        assertTrue(((TextView) row.findViewById(R.id.tv_left_from)).getText().toString().startsWith("您好，直接回复数字，帮助解决对应问题"));
    }
}
