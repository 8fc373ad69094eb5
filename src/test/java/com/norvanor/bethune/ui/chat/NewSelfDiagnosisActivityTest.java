/*
 * Tests the symptom self-test reached from the chat's toolbar, using the clock, launch and idle
 * helpers of ChatActivityServicesTest. A family member is added through the API and the family is
 * reloaded before the menu is used, so the person picker can list it. Each screen is built from
 * the intent the previous one started, and the picker's result is handed back with receiveResult,
 * as if it had returned. The final step fetches the symptom page's URL over real HTTP and checks
 * its HTML.
 */
package com.norvanor.bethune.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.ChoosePersonInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.clockAt;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.idle;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.nextStarted;
import static com.norvanor.bethune.ui.chat.ChatActivityServicesTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The symptom self-test, from the chat's menu: symptoms for the person chosen, each with its page. */
@RunWith(RobolectricTestRunner.class)
public class NewSelfDiagnosisActivityTest {

    /**
     * The rule is shared with the other chat tests, which set the clock through clockAt.
     */
    @Rule
    public final TestRule clock = ChatActivityServicesTest.restoresClock();

    /** The row the list shows at a position. */
    private static android.view.View rowAt(RecyclerView list, int position) {
        // A holder is created and bound by hand, outside any layout, so a row can be read or
        // clicked even when the RecyclerView has not laid itself out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void symptomsFollowThePersonChosenAndOpenTheirPage() throws Exception {
        // clockAt fixes the time of day the chat sees when it opens.
        clockAt(10, 0);
        ChatActivity chat = openChat().get();
        JsonObject baby = new JsonObject();
        baby.addProperty("name", "小宝");
        baby.addProperty("role", "2");
        // The new person, with role "2", is stored on the server, and reloadFamily pulls it in so
        // the picker can list it.
        RestClientFactory.getApi().postPersonInfo(baby).toBlocking().first();
        AccountsTestSupport.reloadFamily();

        ((android.support.v7.widget.Toolbar) chat.findViewById(R.id.rs_toolbar)).getMenu().performIdentifierAction(R.id.self_diagnosis, 0);
        Intent selfIntent = nextStarted();
        NewSelfDiagnosisActivity self = Robolectric.buildActivity(NewSelfDiagnosisActivity.class, selfIntent).setup().get();
        idle();
        RecyclerView list = (RecyclerView) self.findViewById(R.id.symptom_list);
        // Before any choice, the screen must show the default user type and a non-empty symptom
        // list.
        assertEquals("宝妈", ((TextView) self.findViewById(R.id.user_type)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() > 0);

        // the baby chosen: her symptoms
        self.findViewById(R.id.person_info).performClick();
        Intent chooseIntent = nextStarted();
        ChoosePersonInfoActivity choose = Robolectric.buildActivity(ChoosePersonInfoActivity.class, chooseIntent).setup().get();
        idle();
        RecyclerView persons = (RecyclerView) choose.findViewById(R.id.RecyclerView);
        // Every row is rendered fresh, and the one whose name matches is clicked, which sets the
        // picker's result intent.
        for (int p = 0; p < persons.getAdapter().getItemCount(); p++) {
            android.view.View row = rowAt(persons, p);
            if ("小宝".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                row.performClick();
            }
        }
        // The picker's result goes back to the self-test with the intent that started the picker,
        // as the system would deliver it.
        shadowOf(self).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        idle();
        assertEquals("小宝", ((TextView) self.findViewById(R.id.name)).getText().toString());
        // The list is looked up again after the result, so the check reads the symptoms the chosen
        // person gets.
        list = (RecyclerView) self.findViewById(R.id.symptom_list);
        TextView fever = null;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            TextView symptom = (TextView) rowAt(list, p).findViewById(R.id.kind_button1);
            // The last matching row wins. With no match, fever stays null and the click below
            // throws.
            fever = "发烧".contentEquals(symptom.getText()) ? symptom : fever;
        }

        // a symptom opens its page, which the server serves: the symptom and its self-check advice
        fever.performClick();
        Intent page = nextStarted();
        assertEquals(PageViewActivity.class.getName(), page.getComponent().getClassName());
        // A real connection is opened to the served page, so the test checks what the server sends
        // and not what the app renders.
        HttpURLConnection http = (HttpURLConnection) new URL(page.getStringExtra("KEY_URL")).openConnection();
        assertEquals(200, http.getResponseCode());
        // The delimiter \A makes the whole stream a single token, so one next() call reads the
        // entire HTML.
        try (Scanner s = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String html = s.next();
            assertTrue(html.contains("<h1>发烧</h1>"));
            assertTrue(html.contains("腋温超过37.5℃为发热"));
        }
    }
}
