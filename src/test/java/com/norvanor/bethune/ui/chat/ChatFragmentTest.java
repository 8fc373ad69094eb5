package com.norvanor.bethune.ui.chat;

import android.os.Looper;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /** A message the user sent from elsewhere is on the server only: the chat tab loads it from there. */
    @Test
    public void chatTabShowsTheConversationTheServerHolds() throws Exception {
        AccountsTestSupport.loginWithDoctor();
        ChatDoctorFragmentTest.sendOverHttp("宝宝有点发烧");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_chat).performClick();

        ListView list = (ListView) main.findViewById(R.id.listView);
        // the loader's and the server's answers are posted to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ChatActivityServicesTest.shows(list, "宝宝有点发烧"));
    }
}
