/*
 * Checks that choosing a family member on the switch screen makes that member the only focused one
 * on the server. After a fresh login a baby named 小宝 is added and the family is reloaded. The test
 * then taps the first visible slot whose focus control has a click listener. It expects the screen
 * to finish and reads the family back from the server.
 */
package com.norvanor.bethune.ui;

import android.view.View;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchAttentionUserActivityTest {

    @Test
    public void tappingAnotherMemberMakesItTheFocusedOne() {
        AccountsTestSupport.loginNewAccount();
        JsonObject baby = new JsonObject();
        baby.addProperty("name", "小宝");
        RestClientFactory.getApi().postPersonInfo(baby).toBlocking().first();
        AccountsTestSupport.reloadFamily();

        SwitchAttentionUserActivity screen = Robolectric.buildActivity(SwitchAttentionUserActivity.class).setup().get();
        String chosen = null;
        // Only three slots are checked; the test takes the first visible one with a clickable
        // focus control to be the new baby, and the assert below confirms that name.
        for (int slot : new int[]{R.id.user1, R.id.user2, R.id.user3}) {
            View row = screen.findViewById(slot);
            View focus = row.findViewById(R.id.focus_type);
            if (row.getVisibility() == View.VISIBLE && focus.hasOnClickListeners()) {
                chosen = ((android.widget.TextView) row.findViewById(R.id.user_name)).getText().toString();
                focus.performClick();
                break;
            }
        }

        assertEquals("小宝", chosen);
        assertTrue(screen.isFinishing());
        for (PersonInfo p : RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData()) {
            // Each member's focus flag must equal whether its name is 小宝: true for the baby, false
            // for every other member.
            assertEquals("小宝".equals(p.getName()), p.isFocus());
        }
    }
}
