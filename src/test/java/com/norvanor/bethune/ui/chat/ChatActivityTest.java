package com.norvanor.bethune.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.adpater.ChatMsgAdapter;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.photoselector.model.PhotoModel;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvanor.bethune.ui.chat.ChatDoctorFragmentTest.loginWithDoctor;
import static com.norvanor.bethune.ui.chat.ChatDoctorFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat as ChatActivity hosts it, opened with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ChatActivity open(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // by the server's clock the chat may open the night/noon self-service first
        shadowOf(chat).clearNextStartedActivities();
        return chat;
    }

    private static ChatDoctorFragment fragment(ChatActivity chat) {
        return (ChatDoctorFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_container);
    }

    private static List<RsMessage> held() {
        Map<String, Object> query = new HashMap<>();
        query.put("companionId", 101);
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
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, 0, 2, 2, 192000, 15, 176, 144, 3, 12200, 1, 8000));
        VideoCaptureActivity recorder = Robolectric.buildActivity(VideoCaptureActivity.class, capture).setup().get();
        recorder.findViewById(R.id.btn_play_video).performClick();
        recorder.findViewById(R.id.btn_play_video).performClick();
        recorder.findViewById(R.id.btn_save_video).performClick();
        Intent preview = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("path");
        Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(recorder).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("path", path));
        assertTrue(recorder.isFinishing());
        shadowOf(chat).receiveResult(capture, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        waitFor(() -> !held().isEmpty() && fragment(chat).getMessageAdapter().getItems().getLast().getSendStatus() == 0);
        assertEquals(9, held().get(0).getType());
    }

    /** Opened for doctor 101 (as the doctor's page does): a photo keeps its server id, so deleting it reaches the server. */
    @Test
    public void photoKeepsItsServerIdAndDeletingReachesTheServer() throws Exception {
        loginWithDoctor();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        chat.findViewById(R.id.container_send_image_entry).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PhotoModel> picked = new ArrayList<>();
        picked.add(new PhotoModel(photo.getPath()));
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("photos", picked));
        ChatDoctorFragment fragment = fragment(chat);
        waitFor(() -> !fragment.getMessageAdapter().getItems().isEmpty()
                && fragment.getMessageAdapter().getItems().getLast().getSendStatus() == 0);
        RsMessage sent = fragment.getMessageDao().queryForId(fragment.getMessageAdapter().getItems().getLast().getUuid());
        assertEquals(held().get(0).getId(), sent.getId());

        RxBus.getInstance().post(sent);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitFor(() -> held().isEmpty());
    }

    /** The doctor's text, article and form rows are drawn with the doctor's avatar; a tap opens the article or the form. */
    @Test
    public void doctorRowsOpenTheirScreens() throws Exception {
        int userId = loginWithDoctor();
        TestNorvanorApplication.server.doctorSends(userId, 101, 1, "{\"content\":\"看看这篇\"}");
        TestNorvanorApplication.server.doctorSends(userId, 101, 2, "{\"blogAvo\":{\"sid\":\"a1\",\"title\":\"孕期饮食\"}}");
        TestNorvanorApplication.server.doctorSends(userId, 101, 6,
                "{\"url\":\"http://127.0.0.1/dynamic/form/1\",\"text\":\"填写问诊单\",\"title\":\"问诊单\"}");
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 101));
        ChatMsgAdapter adapter = fragment(chat).getMessageAdapter();
        ListView list = (ListView) chat.findViewById(R.id.listView);
        assertEquals(3, adapter.getCount());
        String[] opens = {null, BlogDetailWebActivity.class.getName(), PageViewActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            if (opens[i] != null) {
                row.findViewById(R.id.container_of_left_content).performClick();
                assertEquals(opens[i], shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** The help conversation (companion 1, from the toolbar's help item) shows its rows with the helper's avatar. */
    @Test
    public void helpConversationShowsItsRows() throws Exception {
        loginWithDoctor();
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key_companion_id", 1));
        ChatDoctorFragment fragment = fragment(chat);
        ListView list = (ListView) chat.findViewById(R.id.listView);
        assertTrue(fragment.getMessageAdapter().getCount() > 0);
        for (int i = 0; i < fragment.getMessageAdapter().getCount(); i++) {
            assertNotNull(fragment.getMessageAdapter().getView(i, null, list));
        }
    }
}
