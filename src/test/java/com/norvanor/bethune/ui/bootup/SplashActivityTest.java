package com.norvanor.bethune.ui.bootup;

import android.content.Intent;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loggedOutStartLeadsToTheStageChoice() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePregnantStatusActivity.class.getName(), next.getComponent().getClassName());
        ChoosePregnantStatusActivity first = Robolectric.buildActivity(ChoosePregnantStatusActivity.class, next).setup().get();
        assertNotNull(first.findViewById(R.id.pregnant_status));
    }
}
