package com.norvanor.bethune.ui;

import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.ui.base.ExpiredSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as the tabs' host: their expired sessions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void aTabWhoseSessionIsGoneLogsOutThroughTheExpiredDialog() {
        ExpiredSession.keepUnknownUser(434343L, 0);
        // the "me" tab, as MainActivity.startWithTab(context, 3) opens it, loads the user's summary
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 3);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ExpiredSession.confirmLogsOutAndRestarts();
    }
}
