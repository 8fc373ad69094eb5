/*
 * Rates the doctor "very satisfied", then submits through the 发布 menu item twice: first with a
 * text that is too short, then with a valid one. It then checks the server's comment list, that
 * the screen finishes, and that the thanks screen's share button opens sharing.
 */
package com.norvanor.bethune.ui.doctor;

import android.os.Looper;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating the doctor (the screen nothing in the app opens, started from its manifest entry): a text
 * of 10 to 300 characters is posted for the user's doctor; "very satisfied" thanks and offers to share.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentActivityTest {

    @Test
    public void aVerySatisfiedRatingIsPostedThankedAndShared() {
        AccountsTestSupport.loginWithDoctor();
        PostCommentActivity screen = Robolectric.buildActivity(PostCommentActivity.class).setup().get();
        // The rating is chosen first, so only the text length decides whether the first submit is
        // refused.
        screen.findViewById(R.id.rb_very_satisfied).performClick();
        EditText content = (EditText) screen.findViewById(R.id.et_comment_content);

        // Two characters, under the 10 minimum: a toast is shown and nothing is started.
        content.setText("很好");
        AccountsTestSupport.clickMenu(screen, "发布");
        assertEquals("请输入10到300个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 16 characters, within 10 to 300, so this submit goes through.
        content.setText("李医生回复及时，讲解非常耐心细致");
        AccountsTestSupport.clickMenu(screen, "发布");
        shadowOf(Looper.getMainLooper()).idle();
        // Comments are read for doctor 101 with no filters; the first entry must be the one just
        // posted.
        List<Comment> comments = RestClientFactory.getRestClient().getComments(101, new HashMap<String, Object>())
                .toBlocking().first().getData();
        assertEquals("李医生回复及时，讲解非常耐心细致", comments.get(0).getContent());
        assertTrue(screen.isFinishing());

        // The thanks screen is started from the application context, so its intent is read from
        // the application's shadow, not the screen's.
        ThanksForCommentActivity thanks = Robolectric.buildActivity(ThanksForCommentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        thanks.findViewById(R.id.btn_share).performClick();
        assertEquals(ShareListActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
    }
}
