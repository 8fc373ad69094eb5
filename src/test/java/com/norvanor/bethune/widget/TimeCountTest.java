package com.norvanor.bethune.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeCountTest {

    private long lastTick = -1;
    private boolean finished;

    @Test
    public void smsButtonCountdownFinishesAfterSixtySeconds() {
        TimeCount timeCount = new TimeCount(60000, 1000);
        timeCount.setTimeCountListener(new TimeCount.TimeCountListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                lastTick = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        });
        timeCount.start();

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(30, lastTick / 1000);
        assertFalse(finished);

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(finished);
    }
}
