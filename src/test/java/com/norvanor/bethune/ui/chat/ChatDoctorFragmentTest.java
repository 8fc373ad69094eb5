/*
 * Robolectric tests drive the main screen's chat tab against the stub server that
 * TestNorvanorApplication holds, covering history paging, sending over HTTP and MQTT, marking
 * messages read, notifications, the toolbar menu, the membership bar and voice input. Each test
 * logs in with loginWithDoctor before it builds MainActivity, so the screen starts with a session,
 * and then reaches the fragment through openChatTab. The helpers sendOverHttp, waitFor and
 * shownTexts are package-visible and static, and every conversation used is companion 101 except
 * the help chat. The MQTT tests start RsPushService from the intent the screen started and close
 * the shared MqttConnection at their end.
 */
package com.norvanor.bethune.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.dao.RsMessageDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.msg.SimpleMqttCallback;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.service.RsPushService;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.chat.presenters.ChatPresenter;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.norvanor.bethune.ui.user.AccountsTestSupport.loginWithDoctor;
import static org.robolectric.Shadows.shadowOf;

/** The doctor chat as the main screen's chat tab hosts it (ChatDoctorFragment). */
@RunWith(RobolectricTestRunner.class)
public class ChatDoctorFragmentTest {

    /**
     * Posts a text for companion 101 with the same fields the app sends (content, type 1,
     * companionId), so the server stores it as if the chat had sent it.
     */
    static void sendOverHttp(String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", text);
        params.put("type", 1);
        params.put("companionId", 101);
        // toBlocking().first() waits for the reply, so the message is stored before the caller
        // goes on, and a failed call throws and fails the test.
        RestClientFactory.createApiWithConverter(MillisToDateConverter.getGsonConverter())
                .sendTextMessage(params).toBlocking().first();
    }

    /** Runs the main looper on until the condition holds (answers from other threads arrive there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each with 50 ms of main-looper time and 50 ms of real sleep, give
        // about 10 seconds of each before the AssertionError.
        for (int i = 0; i < 200; i++) {
            // idleFor moves the paused main looper's clock forward and runs what falls due,
            // including delayed posts, so results that other threads posted get handled before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // A real sleep lets network and MQTT threads, which do not run on the looper, make
            // progress and post their answers.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Payloads are returned in adapter order, oldest first. Callers match them with contains
     * because a payload can wrap the text, as the pushed doctor messages wrap theirs in JSON.
     */
    static List<String> shownTexts(ChatFragment chat) {
        List<String> out = new ArrayList<>();
        for (RsMessage m : chat.getMessageAdapter().getItems()) {
            out.add(m.getPayload());
        }
        return out;
    }

    /**
     * The looper is idled so that the tab click's fragment change and the chat's start-up work run
     * before the fragment is looked up.
     */
    private static ChatDoctorFragment openChatTab(MainActivity main) {
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // by the server's clock the chat may open the night/noon self-service first
        shadowOf(main).clearNextStartedActivities();
        // If the tab did not switch, the cast of the fragment in main_content fails here and not
        // at a later assertion.
        return (ChatDoctorFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * Twenty-three messages against a page of 20 give the sum checked here: the first page holds
     * m3 to m22, oldest at index 0, and one pull adds the remaining three, m0 to m2, in front,
     * which moves m3 to index 3.
     */
    @Test
    public void historyShowsNewestAtTheBottomAndPullingLoadsOlder() throws Exception {
        loginWithDoctor();
        for (int i = 0; i < 23; i++) {
            sendOverHttp("m" + i);
            // Spacing the sends by 2 ms gives each message a distinct millisecond time, so time
            // order matches send order.
            Thread.sleep(2);
        }
        ChatDoctorFragment chat = openChatTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<String> shown = shownTexts(chat);
        assertEquals(20, shown.size());
        assertTrue(shown.get(0).contains("m3"));
        assertTrue(shown.get(19).contains("m22"));

        // onRefresh is the pull-to-load-older handler. The older page arrives from another thread,
        // so the check waits for it.
        chat.onRefresh();
        waitFor(() -> shownTexts(chat).size() == 23);
        assertTrue(shownTexts(chat).get(0).contains("m0"));
        assertTrue(shownTexts(chat).get(3).contains("m3"));
    }

    @Test
    public void blankMessageIsRefusedAndTextIsSent() throws Exception {
        loginWithDoctor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatDoctorFragment chat = openChatTab(main);
        EditText box = (EditText) main.findViewById(R.id.et_sendmessage);
        box.setText("  \n ");
        main.findViewById(R.id.btn_send).performClick();
        assertEquals("发送消息不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.getMessageAdapter().getItems().isEmpty());

        box.setText("宝宝  咳嗽");
        main.findViewById(R.id.btn_send).performClick();
        // The adapter's last item gets its id only when the server answers, so a non-null id marks
        // the send as finished.
        waitFor(() -> chat.getMessageAdapter().getItems().getLast().getId() != null);
        Map<String, Object> query = new HashMap<>();
        query.put("companionId", 101);
        // The server's history for companion 101 is read directly, and its first entry must carry
        // the same id the local item received.
        List<RsMessage> held = RestClientFactory.createHistoryApi().historyMessages(query).toBlocking().first().getData();
        assertTrue(held.get(0).getPayload().contains("宝宝 咳嗽"));
        assertEquals(held.get(0).getId(), chat.getMessageAdapter().getItems().getLast().getId());
    }

    /** Sent over MQTT (no HTTP send); the doctor's reply is pushed, shown with its text and avatar and marked read. */
    @Test
    public void liveChatOverMqtt() throws Exception {
        int userId = loginWithDoctor();
        // The log size is taken before the screen opens, so later checks see only this test's
        // requests.
        int logStart = TestNorvanorApplication.server.log().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatDoctorFragment chat = openChatTab(main);
        // the push service the main screen starts keeps the MQTT connection up
        RsPushService push = Robolectric.buildService(RsPushService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1).get();
        waitFor(() -> MqttConnection.getInstance() != null && MqttConnection.getInstance().isConnected());

        ((EditText) main.findViewById(R.id.et_sendmessage)).setText("今天吐奶了");
        main.findViewById(R.id.btn_send).performClick();
        waitFor(() -> chat.getMessageAdapter().getItems().getLast().getId() != null);
        // Once the reply id arrives, the test expects send status 0 on the item.
        assertEquals(0, chat.getMessageAdapter().getItems().getLast().getSendStatus());
        List<String> log = TestNorvanorApplication.server.log();
        log = log.subList(logStart, log.size());
        // No HTTP send may appear in the log, so the text must have gone over MQTT. The push-token
        // upload must appear.
        assertFalse(log.contains("POST /app/conversation/send -> ok"));
        // the push id this install made was uploaded when the chat opened
        assertTrue(log.contains("POST /app/msg/token/push -> ok"));

        // doctorSends returns the server id of the pushed message, and the wait ends when the
        // chat's last item has that id.
        long id = TestNorvanorApplication.server.doctorSends(userId, 101, 1, "{\"content\":\"少量多次喂\"}");
        waitFor(() -> chat.getMessageAdapter().getItems().getLast().getId() == id);
        ListView list = (ListView) main.findViewById(R.id.listView);
        int row = chat.getMessageAdapter().getCount() - 1;
        // getView is called directly to render the last row, so its left-side text and doctor
        // avatar can be checked without a layout pass.
        View shown = chat.getMessageAdapter().getView(row, null, list);
        assertEquals("少量多次喂", ((TextView) shown.findViewById(R.id.tv_left_from)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.img_chat_doctor)).getDrawable());
        // An empty unread-conversation list on the server means the chat marked the pushed message
        // read.
        waitFor(() -> RestClientFactory.getApi().unreadConversations(new HashMap<String, String>()).toBlocking().first().getData().isEmpty());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the app is in the foreground, the pushed message raises no notification.
        assertEquals(0, shadowOf(notifications).size());
        // in the background a pushed message is notified as a polled one
        inTheBackground();
        TestNorvanorApplication.server.doctorSends(userId, 101, 1, "{\"content\":\"记得复查\"}");
        // After inTheBackground, the next pushed message must produce exactly one notification.
        waitFor(() -> shadowOf(notifications).size() == 1);
        // the app swiped away: the service schedules its restart without its daemon library
        push.onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must name RsPushService, which shows that
        // onTaskRemoved arranged the service's restart.
        assertEquals(RsPushService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // The connection getInstance returns is closed so that it stays up no longer than this
        // test.
        MqttConnection.getInstance().close();
    }

    /** The MQTT connection lost while a text waits for its reply: the text is sent once more, over HTTP. */
    @Test
    public void textLostWithTheMqttConnectionIsSentOnceOverHttp() throws Exception {
        loginWithDoctor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatDoctorFragment chat = openChatTab(main);
        Robolectric.buildService(RsPushService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> MqttConnection.getInstance() != null && MqttConnection.getInstance().isConnected());
        // The log start is taken after the connection is up, so only the sends that follow the
        // click are counted.
        int logStart = TestNorvanorApplication.server.log().size();

        ((EditText) main.findViewById(R.id.et_sendmessage)).setText("夜里哭闹");
        main.findViewById(R.id.btn_send).performClick();
        // as the MQTT client reports a dropped connection, before the reply is handled
        new SimpleMqttCallback(main).connectionLost(new IOException("connection reset"));
        waitFor(() -> chat.getMessageAdapter().getItems().getLast().getSendStatus() == 0);
        // The extra half second and idle give a second resend time to reach the log, so the count
        // of exactly one HTTP send means something.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = TestNorvanorApplication.server.log();
        assertEquals(1, Collections.frequency(log.subList(logStart, log.size()), "POST /app/conversation/send -> ok"));
        MqttConnection.getInstance().close();
    }

    /** The first page holds a text stored but never sent (no server id): the doctor's unread message is still marked read. */
    @Test
    public void unreadMessageBesideATextNeverSentIsMarkedRead() throws Exception {
        int userId = loginWithDoctor();
        // The DAO uses the same SQLite helper instance the app reads, so the stored text shows up
        // in the chat's first page.
        RsMessageDao messages = new RsMessageDao(RsSqliteOpenHelper.uniqueInstance());
        // stored as the chat stores a text before sending it
        messages.createIfNotExists(new ChatPresenter().buildMessage(1, "在吗", null, 101));
        TestNorvanorApplication.server.doctorSends(userId, 101, 1, "{\"content\":\"记得复查\"}");
        // Running the poll service brings the doctor's message into the local database, and the
        // wait holds until the DAO reports an unread id list for companion 101.
        Robolectric.buildService(PullMsgService.class).create().startCommand(0, 1);
        waitFor(() -> messages.getUnReadMessageIdList(101) != null);

        openChatTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Opening the chat must clear the server's unread list, even though the local text beside
        // the unread message has no id.
        waitFor(() -> RestClientFactory.getApi().unreadConversations(new HashMap<String, String>()).toBlocking().first().getData().isEmpty());
    }

    /** The chat left for the background: the poll it started finds the doctor's message and notifies. */
    @Test
    public void messageInTheBackgroundIsNotified() throws Exception {
        int userId = loginWithDoctor();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        openChatTab(screen.get());
        // Pausing and stopping the screen, together with inTheBackground, sets up the case the
        // poll checks before it notifies.
        screen.pause().stop();
        inTheBackground();

        TestNorvanorApplication.server.doctorSends(userId, 101, 1, "{\"content\":\"记得复查\"}");
        Robolectric.buildService(PullMsgService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is expected from the single poll.
        waitFor(() -> shadowOf(notifications).size() == 1);
    }

    private static void inTheBackground() {
        // One running-process entry is built for this package with IMPORTANCE_CACHED, so any
        // process-importance check reads the app as not in the foreground.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 0, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }

    /** The tab's toolbar menu: a new care card shows its red dot; the help item opens the help conversation. */
    @Test
    public void toolbarMenuShowsRedDotsAndOpensTheHelpChat() {
        loginWithDoctor();
        // The preference flag is written before the activity is built, so the menu finds it when
        // the chat tab creates the toolbar.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) openChatTab(main).getView().findViewById(R.id.rs_toolbar)).getMenu();
        // getCreatedFromResId shows which drawable the care-card item was given, which must be the
        // red-dot icon.
        assertEquals(R.drawable.ic_chat_droplist_card_reddot,
                shadowOf(menu.findItem(R.id.sop_card).getIcon()).getCreatedFromResId());

        menu.performIdentifierAction(R.id.help_norvanor, 0);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), help.getComponent().getClassName());
        // The help item opens ChatActivity for companion 1, which is separate from the doctor chat
        // on 101.
        assertEquals(1, help.getIntExtra("key_companion_id", -1));
    }

    /** A membership in its last week: the status bar over the chat says so and opens the membership page. */
    @Test
    public void statusBarShowsTheMembershipsLastWeek() throws Exception {
        int userId = loginWithDoctor();
        // After a paid order, 27 days pass on the server, and the bar is then expected to report 3
        // days left.
        AccountsTestSupport.paidOrder("alipay", 1);
        Membership.daysPass(TestNorvanorApplication.server, userId, 27);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openChatTab(main);
        // The membership status arrives from the server asynchronously, so the test waits until
        // the bar becomes visible.
        waitFor(() -> main.findViewById(R.id.nav_bar).getVisibility() == View.VISIBLE);
        assertEquals("会员还有3天到期", ((TextView) main.findViewById(R.id.nav_text)).getText().toString());

        main.findViewById(R.id.nav_bar).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PageViewActivity.class.getName(), page.getComponent().getClassName());
        // Clicking the bar opens the page screen on the URL that ends in pay.html.
        assertTrue(page.getStringExtra("KEY_URL").endsWith("/static/html/pay.html"));
    }

    @Test
    public void voiceInputFillsTheBox() {
        loginWithDoctor();
        // RECORD_AUDIO is granted before the screen is built, so the sound button starts
        // recognition without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openChatTab(main);
        main.findViewById(R.id.btn_sound_input).performClick();

        Intent recognize = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog",
                main.getPackageManager().resolveActivity(recognize, 0).activityInfo.name);
        ArrayList<String> heard = new ArrayList<>();
        heard.add("孩子发烧三天");
        // The recognizer's result list is delivered back as RESULT_OK, and its single entry must
        // fill the message box.
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION, heard));
        assertEquals("孩子发烧三天", ((EditText) main.findViewById(R.id.et_sendmessage)).getText().toString());
    }
}
