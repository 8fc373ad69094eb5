/*
 * Robolectric tests that open ChatActivity for companion 101 and drive its paid and free
 * consultation flows against the server held by TestNorvanorApplication. The static helpers carry
 * the shared steps. clockAt fixes the time of day through the default time zone, and returnFrom
 * replays coming back from a screen started for a result. postEmergency fills and submits the
 * request form, and pullMessages runs PullMsgService until a text shows. All tests share the
 * server, so the @After method puts its urgent setting back, and the clock rule restores the time
 * zone.
 */
package com.norvanor.bethune.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.ui.payment.ChooseVipPackageActivity;
import com.norvanor.bethune.ui.payment.UrgentPayActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.PostEmergencyInfoActivity;
import com.norvanor.bethune.ui.user.RegisterActivity;
import com.norvanor.bethune.widget.RsDialog;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.DoctorSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's services, run from ChatActivity with the doctor (companion 101) its callers pass: the
 * urgent consultation with a card, the doctors' busy answer, the chat lock. The doctor's side is
 * played through the stand-in's state (stubserver.DoctorSide), payments through markPaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityServicesTest {

    /**
     * The rule is built with the test instance, so it captures the time zone before any test body
     * calls clockAt.
     */
    @Rule
    public final TestRule clock = restoresClock();

    @After
    public void urgentServiceOn() {
        // busyDoctorsAnswerWithTheServiceMessage switches this setting to 2; restoring 1 after
        // every test keeps that change away from the other tests on the same server.
        DoctorSide.urgentEnable(TestNorvanorApplication.server, 1);
    }

    /** Gives the time zone back after a test that set the clock. */
    static TestRule restoresClock() {
        final TimeZone zone = TimeZone.getDefault();
        return new ExternalResource() {
            @Override
            protected void after() {
                // TimeZone.setDefault is global to the JVM, so without this a shifted zone would
                // carry into later tests.
                TimeZone.setDefault(zone);
            }
        };
    }

    /** Sets the local time of day the chat reads from the server's clock. */
    static void clockAt(int hour, int minute) {
        long day = 86400000L;
        // The offset is how far the target time of day lies ahead of the current UTC time of day,
        // wrapped into 0 to one day. Example: at 03:00 UTC with a target of 10:00, 36,000,000 −
        // 10,800,000 gives 25,200,000 ms, a UTC+7 zone.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day, day);
        // Offsets over half a day become negative, keeping the raw offset within ±12 hours.
        // Example: at 20:00 UTC a target of 10:00 wraps to 50,400,000 ms (14 h), which becomes
        // −36,000,000 (UTC−10), and 20:00 − 10 h reads 10:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long userId() {
        return UserManager.getInstance().getUser().getId();
    }

    /** A new account whose doctor is 101, in the chat with that doctor. */
    static ActivityController<ChatActivity> openChat() {
        // Idling after setup lets the chat's posted start-up work finish before a test touches its
        // views.
        AccountsTestSupport.loginWithDoctor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_companion_id", 101);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return chat;
    }

    static void clickDialog(int button) {
        // The dialog is shown through posted work, so the looper is drained before the latest
        // dialog is looked up.
        idle();
        ((RsDialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
    }

    /** The chat leaves for a screen it started for a result and gets that screen's result back. */
    static void returnFrom(ActivityController<ChatActivity> chat, Intent started, Activity screen) {
        // The chat is stopped and restarted before the result is delivered and resumed only
        // afterwards, matching Android's order, where onActivityResult comes before onResume.
        chat.pause().stop();
        chat.restart().start();
        shadowOf(chat.get()).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        chat.resume();
        idle();
    }

    /** The chat pulls the doctor's unread messages once, as the pull service does. */
    static void pullMessages(ChatActivity chat, String text) throws InterruptedException {
        ServiceController<PullMsgService> service = Robolectric.buildService(PullMsgService.class).create();
        // The service is created but not started; destroying it in the finally block stops it
        // whether or not the text arrived.
        try {
            ListView list = (ListView) chat.findViewById(R.id.listView);
            // Polls for up to 100 rounds of 50 ms, about five seconds, draining the main looper
            // each round so posted list updates run. The assert after the loop fails if the text
            // never showed.
            for (int i = 0; i < 100 && !shows(list, text); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(shows(list, text));
        } finally {
            service.destroy();
        }
    }

    static boolean shows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // The null check lets this return false before the list has an adapter; only RsMessage
        // items are matched, by a substring of their payload.
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            Object item = adapter.getItem(p);
            if (item instanceof RsMessage && ((RsMessage) item).getPayload().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The request's form, filled and sent, its result handed back to the chat. */
    static void postEmergency(ActivityController<ChatActivity> chat, Intent postIntent) {
        PostEmergencyInfoActivity post = Robolectric.buildActivity(PostEmergencyInfoActivity.class, postIntent).setup().get();
        idle();
        ((EditText) post.findViewById(R.id.et_symptom_description)).setText("宝宝发烧39度");
        // Submits through the form's menu item titled with the submit text, then idles so the
        // submission completes before its result is handed back.
        AccountsTestSupport.clickMenu(post, "提交");
        idle();
        returnFrom(chat, postIntent, post);
    }

    static void touch(View view) {
        // Sends only an ACTION_DOWN at (0,0), with no up event, so it reaches the view's touch
        // handling without producing a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedScreen() {
        return nextStarted().getComponent().getClassName();
    }

    static int leftUrgentCards() {
        // Blocks on the summary request and takes its first emission, so the count comes from the
        // server, not the chat.
        return RestClientFactory.getApi().getUserSummary().toBlocking().first().getData().getLeftUrgentCard();
    }

    @Test
    public void urgentConsultationNeedsAPaidCardAndEndsByTime() throws Exception {
        clockAt(10, 0);
        ActivityController<ChatActivity> controller = openChat();
        ChatActivity chat = controller.get();
        long userId = userId();

        // no card: the buy dialog, the urgent card's payment screen; unpaid, still no card
        chat.findViewById(R.id.container_urgent_entry).performClick();
        // With no card, the urgent entry asks to buy one; the positive button leads to the card's
        // payment screen.
        clickDialog(R.id.btn_positive);
        Intent payIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(UrgentPayActivity.class.getName(), payIntent.getComponent().getClassName());
        UrgentPayActivity pay = Robolectric.buildActivity(UrgentPayActivity.class, payIntent).setup().get();
        idle();
        pay.findViewById(R.id.ll_pay_by_alipay).performClick();
        idle();
        Intent chargeIntent = shadowOf(pay).getNextStartedActivity();
        // The payment screen is built from the charge intent the pay screen started, and its
        // result is handed straight back to the pay screen.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, chargeIntent).setup().get();
        shadowOf(pay).receiveResult(chargeIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The pay screen reads the result the payment screen set as a cancelled charge and shows
        // this toast.
        assertEquals("您取消了充值", ShadowToast.getTextOfLatestToast());
        pay.finish();
        // The pay screen is finished before its result goes back to the chat, as when the user
        // backs out of it.
        returnFrom(controller, payIntent, pay);
        assertNull(shadowOf(chat).getNextStartedActivity());
        // After the cancelled payment the chat opened no further screen, and the server still
        // holds no card.
        assertEquals(0, leftUrgentCards());

        // the order paid: one card, used for an urgent request
        TestNorvanorApplication.server.markPaid(userId);
        // With the order marked paid, a full stop-and-restart cycle gives the chat a fresh resume
        // before the urgent entry is tried again.
        controller.pause().stop().restart().start().resume();
        idle();
        chat.findViewById(R.id.container_urgent_entry).performClick();
        clickDialog(R.id.btn_positive);
        postEmergency(controller, shadowOf(chat).getNextStartedActivity());
        // The one card bought is used by the request, so the count is back at zero.
        assertEquals(0, leftUrgentCards());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.countdown_rl).getVisibility());

        // the countdown runs from the doctor's first reply and ends the session by time
        DoctorSide.reply(TestNorvanorApplication.server, userId, 101, "我是医生，请说说情况");
        pullMessages(chat, "我是医生");
        // Advances the looper clock 31 minutes, past the end of the countdown that the doctor's
        // first reply started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.countdown_rl).getVisibility());
        // Ending by time closes the request on the server as well as hiding the countdown.
        assertFalse(DoctorSide.hasOpenRequest(TestNorvanorApplication.server, userId));
        // the session over and no VIP days: the chat is locked again
        assertEquals("你的咨询次数已用完 ", ((EditText) chat.findViewById(R.id.et_sendmessage)).getHint().toString());
    }

    @Test
    public void urgentSessionEndsByBackAndConfirm() {
        clockAt(10, 0);
        ActivityController<ChatActivity> controller = openChat();
        ChatActivity chat = controller.get();
        // Arranges a paid order directly, instead of going through the payment screens as the
        // first test does.
        AccountsTestSupport.paidOrder("alipay", 11);
        controller.pause().stop().restart().start().resume();
        idle();
        chat.findViewById(R.id.container_urgent_entry).performClick();
        clickDialog(R.id.btn_positive);
        postEmergency(controller, shadowOf(chat).getNextStartedActivity());
        assertTrue(DoctorSide.hasOpenRequest(TestNorvanorApplication.server, userId()));

        Toolbar toolbar = (Toolbar) chat.findViewById(R.id.rs_toolbar);
        // Toolbar does not expose its navigation button, so the button is found among the
        // toolbar's children as the ImageButton whose drawable is the navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        clickDialog(R.id.btn_positive);
        idle();
        assertTrue(chat.isFinishing());
        assertFalse(DoctorSide.hasOpenRequest(TestNorvanorApplication.server, userId()));
    }

    @Test
    public void busyDoctorsAnswerWithTheServiceMessage() {
        clockAt(10, 0);
        // Setting 2 makes the server answer urgent requests as busy; the @After method restores 1.
        DoctorSide.urgentEnable(TestNorvanorApplication.server, 2);
        ChatActivity chat = openChat().get();
        chat.findViewById(R.id.container_urgent_entry).performClick();
        idle();
        assertEquals("医生们都在忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void freeSessionKeepsTheInputOpenAndShowsItsEnd() {
        clockAt(10, 0);
        ActivityController<ChatActivity> controller = openChat();
        ChatActivity chat = controller.get();
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.chat_container);
        // Started from the chat's fragment, so the form's result comes back to that fragment; 300
        // is the request code used.
        fragment.startActivityForResult(new Intent(chat, PostEmergencyInfoActivity.class).putExtra("extra_treatment_type", 1), 300);
        postEmergency(controller, shadowOf(chat).getNextStartedActivity());
        // no VIP days, but the free session is open: the input stays open
        assertEquals("请输入您的问题...", ((EditText) chat.findViewById(R.id.et_sendmessage)).getHint().toString());

        // the doctor ends it; the chat, shown again, says so and offers the membership
        DoctorSide.endRequests(TestNorvanorApplication.server, userId());
        controller.pause().stop().restart().start().resume();
        // After the doctor ends the session, the chat is shown again, and a second of looper time
        // lets its delayed popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.i_know).performClick();
        assertEquals(ChooseVipPackageActivity.class.getName(), startedScreen());
    }

    @Test
    public void chatLockAsksToRenewOrToBindAPhone() {
        clockAt(10, 0);
        ChatActivity chat = openChat().get();
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        assertEquals("你的咨询次数已用完 ", input.getHint().toString());
        // Touching the locked input, rather than clicking it, brings up the renewal bar with its
        // urgent button.
        touch(input);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_renew_vip).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_urgent).getVisibility());
        chat.findViewById(R.id.btn_renew_vip).performClick();
        assertEquals(ChooseVipPackageActivity.class.getName(), startedScreen());

        // signed in by device, without a phone: asked to bind one first
        UserManager.getInstance().clearUserData();
        // The device id is unique per run, so this login creates a fresh device account for doctor
        // 101 with no phone.
        UserManager.saveUser(RestClientFactory.getApi().loginByDeviceId("device-" + System.nanoTime(), 101L,
                new HashMap<String, Object>()).toBlocking().first().getData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_companion_id", 101);
        ChatActivity anonymous = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        touch(anonymous.findViewById(R.id.et_sendmessage));
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.ll_bind_phone_warning).getVisibility());
        anonymous.findViewById(R.id.btn_bind).performClick();
        assertEquals(RegisterActivity.class.getName(), startedScreen());
    }
}
