/*
 * Exercises the settings screen's rows under Robolectric, each test opening the screen through
 * openSettings after a fresh login. The notification toggles are checked by posting a notice
 * through RsNotificationManager before and after the clicks. The update tests share updateNow,
 * which confirms the update dialog and runs the started DownLoadService by hand; they then poll
 * the main looper for the download's outcome. The remaining tests click the cache and navigation
 * rows and check files, toasts and started screens.
 */
package com.norvanor.bethune.ui.settings;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.download.DownLoadService;
import com.norvanor.bethune.push.RsNotificationManager;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Builds the screen through create, start and resume, then drains the main looper so anything
     * it posted while loading has run before a test clicks.
     */
    private SettingsActivity openSettings() {
        AccountsTestSupport.loginNewAccount();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Voice on and vibration off until the user turns them over; a new message's notice follows. */
    @Test
    public void soundAndVibrationTogglesReachTheNotification() throws Exception {
        SettingsActivity settings = openSettings();
        // a new process starts without the notifier of an earlier test's application
        Field instance = RsNotificationManager.class.getDeclaredField("instance");
        // The field comes from getDeclaredField, so access checks are lifted before writing.
        // set(null, null) clears a static field, whose owner argument is ignored.
        instance.setAccessible(true);
        instance.set(null, null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        RsNotificationManager.getInstance().showNotification(new RsMessage());
        // defaults is a bit mask, so exact equality means sound alone, without vibration; both
        // notices are read back under id 0.
        assertEquals(Notification.DEFAULT_SOUND, shadowOf(manager).getNotification(0).defaults);

        // Each click flips one checkbox, leaving voice off and vibration on for the second notice.
        settings.findViewById(R.id.cb_notify_voice).performClick();
        settings.findViewById(R.id.cb_notify_vibration).performClick();
        RsNotificationManager.getInstance().showNotification(new RsMessage());
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(manager).getNotification(0).defaults);
    }

    /** "Update now" on the announced version 2 starts the download service, as the app does. */
    private void updateNow() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.check_update).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates it with the
        // captured intent and delivers one start command (flags 0, start id 1).
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
    }

    /** The remote config announces version 2; "update now" downloads the stand-in's package and installs it. */
    @Test
    public void checkForUpdateDownloadsAndInstallsTheNewVersion() throws Exception {
        updateNow();
        Intent install = null;
        // Polls for up to 10 seconds. The download finishes off the main thread, so each 20 ms
        // pause is followed by idling the main looper, which lets posted callbacks start the
        // install screen.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package handed to the installer is opened as a zip, and its update.json entry must
        // carry the announced version 2.
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            String update = okio.Okio.buffer(okio.Okio.source(apk.getInputStream(apk.getEntry("update.json")))).readUtf8();
            assertTrue(update.contains("\"appVersion\":2"));
        }
    }

    /** A package that can't be written ends the download: its notice goes. */
    @Test
    public void aDownloadThatCannotBeSavedEndsItsNotice() throws Exception {
        // a plain file where the download's folder should be
        File dir = new File(Environment.getExternalStorageDirectory(), "M_DEFAULT_DIR");
        // Creates the parent first so createNewFile can succeed; its true result also proves
        // nothing of that name was there before.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        updateNow();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notice is up once the service has started.
        assertEquals(1, shadowOf(manager).size());
        // Waits up to 10 seconds, idling the main looper each turn, for the failed write to remove
        // that notice.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(manager).size() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void clearCacheDeletesThePageCache() throws Exception {
        SettingsActivity settings = openSettings();
        // The cached page sits under pcache in the image loader's cache directory. mkdirs is
        // needed because Files.write does not create missing folders.
        File cached = new File(new File(StorageUtils.getCacheDirectory(settings), "pcache"), "page.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});

        settings.findViewById(R.id.del_cache).performClick();
        // Both checks run right after the click, so the deletion and the toast have to happen
        // within it.
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Terms, share, FAQ, about and feedback each open their screen, which starts. */
    @Test
    public void eachRowOpensItsScreen() {
        SettingsActivity settings = openSettings();
        // rows and screens are parallel arrays: the row at each index must open the screen at the
        // same index.
        int[] rows = {R.id.serviceItem, R.id.socialShareView, R.id.faqView, R.id.about, R.id.tv_feedback};
        Class<?>[] screens = {TermsOfServiceActivity.class, ShareListActivity.class, WebViewActivity.class,
                AboutActivity.class, ChatActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each opened screen with the very intent it received checks that it starts
            // with the extras the row supplied.
            Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[i], next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
