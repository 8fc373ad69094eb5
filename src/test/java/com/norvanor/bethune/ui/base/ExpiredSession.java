package com.norvanor.bethune.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.bootup.SplashActivity;
import com.norvanor.bethune.widget.RsDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user kept on the device whose session the server no longer knows, and the dialog that ends it. */
public final class ExpiredSession {

    private ExpiredSession() {
    }

    public static void keepUnknownUser(long id, int stage) {
        UserManager.getInstance().clearUserData();
        User kept = new User();
        kept.setId(id);
        kept.setStage(stage);
        UserManager.saveUser(kept);
    }

    /** Confirms the shown "login expired" dialog and checks the user is logged out and the app restarted. */
    public static void confirmLogsOutAndRestarts() {
        Dialog expired = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RsDialog && shown.isShowing()) {
                expired = shown;
            }
        }
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_title)).getText().toString());
        expired.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserManager.userId, UserManager.getInstance().getUser().getId().longValue());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
