/*
 * One test opens the article list with a type and type name that match no article. It then expects
 * the content view and a zero result count, not a failure.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.widget.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen is built from an explicit intent, so its type and name extras are the only input.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryArticleMoreActivityTest {

    @Test
    public void anEmptyPageShowsTheContentViewInsteadOfFailing() {
        // A new account has a session and nothing else, so the search runs against the stub
        // server's articles alone.
        AccountsTestSupport.loginNewAccount();
        // No article of type 1 (备孕) mentions 分娩, so the first page comes back empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryArticleMoreActivity.class)
                .putExtra(DiscoveryArticleMoreActivity.typeExtraKey, 1)
                .putExtra(DiscoveryArticleMoreActivity.typeNameExtraKey, "分娩");
        DiscoveryArticleMoreActivity screen = Robolectric.buildActivity(DiscoveryArticleMoreActivity.class, intent)
                .setup().get();
        // Idling the main looper delivers the first page's empty answer before the view state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // View state 0 must be the content view, and the count text must read zero results.
        assertEquals(0, ((MultiStateView) screen.findViewById(R.id.main_container)).getViewState());
        assertEquals("0个结果", screen.searchResultNum.getText().toString());
    }
}
