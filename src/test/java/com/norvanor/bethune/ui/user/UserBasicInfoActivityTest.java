/*
 * Opens basic info from the me tab's avatar for a fresh account. An empty name is refused with a
 * toast and no profile post reaching the server; the successful-post count is taken from the
 * server log before and after. A padded name with a birthday picked in the date dialog is then
 * saved and ends up trimmed in the stored user.
 */
package com.norvanor.bethune.ui.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoActivityTest {

    /** The "me" tab's avatar opens basic info: an empty name is refused, a new one with a birthday is saved on the server. */
    @Test
    public void anEmptyNameIsRefusedAndANewOneSaved() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.iv_user_avatar).performClick();
        // Built from the intent the avatar click started, so the screen gets exactly what the tab
        // passes it.
        UserBasicInfoActivity info = Robolectric.buildActivity(UserBasicInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = (EditText) info.findViewById(R.id.name_ed);

        name.setText("");
        // Counting successful profile posts before the refused save means an equal count after it
        // proves no save reached the server.
        int saves = Collections.frequency(TestNorvanorApplication.server.log(), "POST /app/userProfile -> ok");
        AccountsTestSupport.clickMenu(info, "保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请完成输入所有信息", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, Collections.frequency(TestNorvanorApplication.server.log(), "POST /app/userProfile -> ok"));

        // typed with spaces around it; the server gets it trimmed
        name.setText(" 小美 ");
        info.findViewById(R.id.birth_view).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the date set is 20 May 1990.
        birth.updateDate(1990, 4, 20);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback update the screen before saving.
        shadowOf(Looper.getMainLooper()).idle();
        AccountsTestSupport.clickMenu(info, "保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored user holds the trimmed name the save returned.
        assertEquals("小美", UserManager.getInstance().getUser().getName());
    }
}
