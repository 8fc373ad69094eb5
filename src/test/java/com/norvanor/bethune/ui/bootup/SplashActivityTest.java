/*
 * Robolectric tests of where launch leads. SplashActivity is set up, and the intent it queued on
 * the application is read back and used to build the screen it names. Each test therefore checks
 * both the choice of screen and that the chosen screen opens from that intent. One test starts
 * with no account; the other logs in first and saves a profile with its stage set.
 */
package com.norvanor.bethune.ui.bootup;

import android.content.Intent;

import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loggedOutStartLeadsToTheStageChoice() {
        // With no account logged in, setup alone queues the stage-choice screen; no looper time
        // has to pass.
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePregnantStatusActivity.class.getName(), next.getComponent().getClassName());
        ChoosePregnantStatusActivity first = Robolectric.buildActivity(ChoosePregnantStatusActivity.class, next).setup().get();
        assertNotNull(first.findViewById(R.id.pregnant_status));
    }

    @Test
    public void loggedInStartWithACompleteProfileOpensTheMainScreen() {
        AccountsTestSupport.loginNewAccount();
        User user = UserManager.getInstance().getUser();
        // Stage 0 is saved back through UserManager before the splash runs, so the splash reads
        // the profile with that stage.
        user.setStage(0);
        UserManager.saveUser(user);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by one second, so posts delayed up to that long run
        // before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The chat tab being selected shows that MainActivity came up on its chat page from this
        // intent.
        assertTrue(main.findViewById(R.id.main_tab_chat).isSelected());
    }
}
