package com.norvanor.bethune.ui.discovery;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void theKeyboardsSearchKeySearchesAndBlanksAreRefused() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = (EditText) main.findViewById(R.id.et_search);

        int requests = TestNorvanorApplication.server.log().size();
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在搜索框中输入搜索关键字!", ShadowToast.getTextOfLatestToast());
        for (String line : TestNorvanorApplication.server.log().subList(requests, TestNorvanorApplication.server.log().size())) {
            assertEquals(-1, line.indexOf("POST /app/discovery/search/"));
        }

        search.setText("叶酸");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("叶酸"),
                RestClientFactory.getApi().getSearchHistoryData().toBlocking().first().getData());
    }
}
