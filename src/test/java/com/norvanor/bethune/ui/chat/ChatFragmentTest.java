package com.norvanor.bethune.ui.chat;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /** A message the user sent from elsewhere is on the server only: the chat tab loads it from there. */
    @Test
    public void chatTabShowsTheConversationTheServerHolds() throws Exception {
        AccountsTestSupport.loginNewAccount();
        UserManager.saveUser(RestClientFactory.getApi().chooseDoctor(101L).toBlocking().first().getData());
        Map<String, Object> params = new HashMap<>();
        params.put("content", "宝宝有点发烧");
        params.put("type", 1);
        params.put("companionId", 101);
        RestClientFactory.createApiWithConverter(MillisToDateConverter.getGsonConverter())
                .sendTextMessage(params).toBlocking().first();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_chat).performClick();

        ListView list = (ListView) main.findViewById(R.id.listView);
        // the loader's and the server's answers are posted to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            Object item = adapter.getItem(p);
            shown |= item instanceof RsMessage && ((RsMessage) item).getPayload().contains("宝宝有点发烧");
        }
        assertTrue(shown);
    }
}
