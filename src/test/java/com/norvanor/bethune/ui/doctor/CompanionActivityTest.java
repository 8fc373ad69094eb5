/*
 * Seeds one comment through the REST client before the screen is built, so that the detail's load
 * finds it. It then checks the shown name and comment line, and the intents that the chat and
 * comment views start.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's detail (CompanionActivity, which nothing in the app opens, from its manifest
 * entry): the user's doctor with the newest comment on her, a chat with that doctor, her comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionActivityTest {

    @Test
    public void detailShowsTheDoctorHerNewestCommentAndOpensHerChat() {
        AccountsTestSupport.loginWithDoctor();
        Map<String, Object> comment = new HashMap<>();
        comment.put("content", "李医生很耐心");
        comment.put("username", "小王");
        comment.put("satisfaction", 3);
        // toBlocking().first() waits for the post to finish, so the comment exists before
        // CompanionActivity asks for it.
        RestClientFactory.getRestClient().postComment(comment).toBlocking().first();

        CompanionActivity detail = Robolectric.buildActivity(CompanionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李医生", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        // The comment line is shown as the username, a full-width colon, then the content.
        assertEquals("小王：李医生很耐心", ((TextView) detail.findViewById(R.id.comment_btn)).getText().toString());

        detail.findViewById(R.id.chat_button).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // 101 is the logged-in doctor's id, the same one DoctorSnsTimeLineActivityTest and
        // PostCommentActivityTest use; the -1 default makes a missing extra fail.
        assertEquals(101, chat.getIntExtra("key_companion_id", -1));

        // The comment line itself is clickable and must open CommentListNewActivity.
        detail.findViewById(R.id.comment_btn).performClick();
        assertEquals(CommentListNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
