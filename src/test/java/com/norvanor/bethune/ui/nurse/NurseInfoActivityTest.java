/*
 * Walks from the Me tab's help-nurse row to the help chat, and from that chat's nurse avatar to
 * NurseInfoActivity. Each started screen is built from the captured intent and idled, so that its
 * server data loads before the checks.
 */
package com.norvanor.bethune.ui.nurse;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.UserProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NurseInfoActivityTest {

    /** "Me" tab, help nurse row, the help chat (no urgent button) and its nurse avatar: the card loads companion 1 from the server. */
    @Test
    public void theHelpChatsNurseAvatarOpensTheNurseCard() {
        AccountsTestSupport.loginNewAccount();
        // The login must come first; UserProfileFragmentTest.openMeTab then gives a main screen on
        // the Me tab.
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.user_selector_helpnurse).performClick();
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is false when the urgent button or any ancestor is not visible; the help chat
        // must not offer it.
        assertFalse(chat.findViewById(R.id.urgent_btn).isShown());
        chat.findViewById(R.id.iv_doc_nurse_avatar).performClick();
        Intent toNurse = shadowOf(chat).getNextStartedActivity();
        assertEquals(NurseInfoActivity.class.getName(), toNurse.getComponent().getClassName());

        NurseInfoActivity nurse = Robolectric.buildActivity(NurseInfoActivity.class, toNurse).setup().get();
        // The idle lets the nurse card's request finish before its name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("若水护士", ((TextView) nurse.findViewById(R.id.tv_nurse_name)).getText().toString());
    }
}
