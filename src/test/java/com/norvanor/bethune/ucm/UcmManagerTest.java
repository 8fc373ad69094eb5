package com.norvanor.bethune.ucm;

import android.os.Looper;

import com.norvanor.bethune.download.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UcmManagerTest {

    @Test
    public void theAppsStartLoadsTheRemoteConfigWithItsUpdate() {
        // the application asked the server for its config as it started
        shadowOf(Looper.getMainLooper()).idle();

        // appUpdate has no built-in default: only the server's answer gives it
        assertTrue(UcmManager.getInstance().getConfig("appUpdate").contains("appVersion"));
        assertEquals(2, UpdateManager.getUpdateModel().getAppVersion());
    }
}
