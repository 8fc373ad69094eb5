/*
 * Robolectric tests that drive the main activity's archive tab. The first posts a new family
 * member and then hands an update message straight to the MQTT callback; the indicator strip must
 * grow by one, and the pager must show every member and the create page. The second connects
 * twice, publishes through a real broker and expects exactly one reload broadcast. The third goes
 * from the create page's button through the baby form to a second member stored on the server. The
 * helpers shownName and createButton search the view tree, and each step is followed by idle() so
 * that posted work and server answers are handled before the checks.
 */
package com.norvanor.bethune.ui.archive;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.SimpleMqttCallback;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.register.PersonBasicInfoConfigActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewArchiveFragmentTest {

    @Test
    public void theArchiveTabShowsTheFamilyAndAnArchiveChangedMessageReloadsIt() throws Exception {
        // The final sorted names show that this family already holds 妈妈 and 小宝.
        ArchiveTestSupport.motherAndBaby();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_archive).performClick();
        idle();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.rv_carouse_indicator);
        // The count is taken before the change, so the check is relative to the family the support
        // method set up.
        int shown = strip.getAdapter().getItemCount();

        // the family changes elsewhere (another device); the server says so over MQTT
        JsonObject baby = new JsonObject();
        baby.addProperty("role", "2");
        baby.addProperty("name", "二宝");
        // Dividing milliseconds by 1000 gives epoch seconds, so the birth lies three days before
        // now.
        baby.addProperty("birth", System.currentTimeMillis() / 1000 - 3 * ArchiveTestSupport.DAY);
        // Blocking on the first result makes sure the server already holds the new member before
        // the update message triggers a reload.
        RestClientFactory.getApi().postPersonInfo(baby).toBlocking().first();
        // the message as the MQTT client hands it on (the connection itself is the chat's)
        MqttConnection.createInstance(main, String.valueOf(UserManager.getInstance().getUserId()), "");
        // The body is an empty JSON object, so the new member can only come from the family being
        // fetched again.
        new SimpleMqttCallback(main).messageArrived("/app/notify/updateConfigure", new MqttMessage("{}".getBytes()));
        idle();
        assertEquals(shown + 1, strip.getAdapter().getItemCount());
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_archive);
        // After the reload the pager still shows the mother.
        assertEquals("妈妈", shownName(pages));
        // swiping once round the pages: the three members and the create page
        List<String> names = new ArrayList<>();
        // Four single-page steps starting from the mother; since all four names, the mother's
        // included, must turn up, the pager wraps from its last page back to the first, and the
        // create page's name view holds an empty string.
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(pages.getCurrentItem() + 1, false);
            idle();
            names.add(shownName(pages));
        }
        // Sorting makes the check independent of the order in which the members are laid out.
        Collections.sort(names);
        assertEquals(Arrays.asList("", "二宝", "妈妈", "小宝"), names);
    }

    /** Connected again (as the login and then the push service connect), an "archive changed" message reloads once. */
    @Test
    public void anArchiveChangedMessageReloadsOnceAfterConnectingAgain() throws Exception {
        AccountsTestSupport.loginNewAccount();
        // A one-element array lets the anonymous receiver change a count captured from this
        // method.
        int[] reloads = {0};
        // Every local broadcast with this action adds one, and only one is expected for one
        // message.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads[0]++;
            }
        }, new IntentFilter("com.norvanor.bethune.action.update_archive_fragment"));
        String userId = String.valueOf(UserManager.getInstance().getUserId());
        for (int i = 0; i < 2; i++) {
            MqttConnection.createInstance(RuntimeEnvironment.getApplication(), userId, RsCookieManager.getCookie()).connect(true);
        }
        // the second replaces the first, as the push service does while the login's is still connecting
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            idle();
        }
        // A separate Paho client publishes the message. The broker comes from the bethune.mqtt
        // system property or the local default, and the nanoTime suffix keeps its client id unique
        // on the broker.
        MqttClient server = new MqttClient(System.getProperty("bethune.mqtt", "tcp://127.0.0.1:1883"),
                "archive-" + System.nanoTime(), new MemoryPersistence());
        server.connect();
        // QoS 1 and not retained: only a client subscribed at this moment gets it, which is why
        // the wait comes first.
        server.publish("/app/notify/updateConfigure", "{}".getBytes(), 1, false);
        server.disconnect();
        // Another two seconds for delivery and for the reload broadcast.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        // Exactly one: the connection that was replaced must not add a second reload.
        assertEquals(1, reloads[0]);
        // Closing the shared instance keeps a live connection from carrying over into later tests.
        MqttConnection.getInstance().close();
    }

    /**
     * The child whose left edge equals the pager's scroll offset is the page in view. The method
     * returns its name text, or null when no child lines up.
     */
    private static String shownName(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getScrollX()) {
                return ((TextView) page.findViewById(R.id.name)).getText().toString();
            }
        }
        return null;
    }

    /**
     * A depth-first search for the create button. isShown needs the view and all its ancestors to
     * be visible, so a button inside a hidden layout is skipped; the method returns null if none
     * is found.
     */
    private static View createButton(View v) {
        if (v.getId() == R.id.btn_create_new_archive && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = createButton(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCreatePageOpensTheBabyFormWhichCreatesTheBaby() {
        // A new account's family has one member, so the created baby makes it two.
        AccountsTestSupport.loginNewAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_archive).performClick();
        idle();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_archive);
        // One step from the single member lands on the create page.
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        idle();
        createButton(main.getWindow().getDecorView()).performClick();
        // The button's click starts the form; open builds that started intent so the form can be
        // driven.
        PersonBasicInfoConfigActivity form = ArchiveTestSupport.open(ArchiveTestSupport.next());
        form.findViewById(R.id.birth_tv).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A birth date 30 days before today, set through the dialog as a user would.
        day.add(Calendar.DATE, -30);
        birth.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountsTestSupport.clickMenu(form, "完成");
        idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("宝宝档案已创建", ((TextView) popup.getContentView().findViewById(R.id.popup_title)).getText().toString());
        List<PersonInfo> family = RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData();
        assertEquals(2, family.size());
        // No name was typed, so this is the name the form fills in; index 1 is the member after
        // the mother.
        assertEquals("若水宝宝", family.get(1).getName());
        assertEquals(2, family.get(1).getLifeStage());
    }
}
