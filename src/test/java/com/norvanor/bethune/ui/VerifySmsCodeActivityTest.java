/*
 * Tests the code check in sign-up by phone. With no saved user, a code is requested for a fresh
 * phone, and the screen is built with that phone. The last code is typed in and the toolbar item
 * titled 完成 is triggered. The test expects MainActivity to start and the saved user to carry the
 * phone. A second code for the same phone must then log in to the same user id on the server.
 */
package com.norvanor.bethune.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifySmsCodeActivityTest {

    @Test
    public void theCodeSentToThePhoneMakesTheAccountWithThatPhoneAndOpensTheMainScreen() {
        UserManager.getInstance().clearUserData();
        String phone = AccountsTestSupport.freshPhone();
        // the first step has had a code sent to the phone
        AccountsTestSupport.requestCode(phone);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifySmsCodeActivity.class);
        open.putExtra("phone", phone);
        VerifySmsCodeActivity screen = Robolectric.buildActivity(VerifySmsCodeActivity.class, open).setup().get();

        ((EditText) screen.findViewById(R.id.code_input)).setText(AccountsTestSupport.lastCode(phone));
        // Menu items are found by title, not id, and every item with that title is performed.
        Menu menu = shadowOf(screen).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("完成".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        // Drains the main looper so the work queued by the menu action runs before the next screen
        // and the saved user are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User user = UserManager.getInstance().getUser();
        assertEquals(phone, user.getPhone());
        // the server now knows that account by the phone: a new code for it signs into the same account
        AccountsTestSupport.requestCode(phone);
        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("code", AccountsTestSupport.lastCode(phone));
        // Matching ids show that the server bound the new account to the phone, not just that a
        // local user was stored.
        assertEquals(user.getId(), RestClientFactory.getApi().loginByVerifyCode(login).toBlocking().first().getData().getId());
    }
}
