/*
 * Drives the profile-editing screen as a logged-in account would. It types a name, picks a birth
 * date in the date dialog and chooses a sex in the spinner. It then picks a new avatar through the
 * album and crop activities that the screen starts for a result. The save's answer comes back
 * through the main looper, so the test polls that looper until the success toast appears. It then
 * reads the family list back from the server to check each field, and checks that the user held by
 * UserManager carries the same avatar and still has its companion.
 */
package com.norvanor.bethune.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.archive.ArchiveTestSupport;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoActivityTest {

    @Test
    public void nameBirthSexAndACroppedAvatarAreSavedOnTheServer() throws Exception {
        // The companion checked at the end of the test comes with the account this login creates.
        AccountsTestSupport.loginWithDoctor();
        UserBaseInfoActivity screen = Robolectric.buildActivity(UserBaseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserBaseInfoActivity.class)).setup().get();

        ((EditText) screen.findViewById(R.id.name)).setText("林小满");
        screen.findViewById(R.id.birth_row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the stored birth date is later
        // expected to format as 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main looper before the form moves on to the
        // next field.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.sex)).setSelection(1);
        // a new avatar: picked from the album, then the crop screen hands back its square
        screen.findViewById(R.id.avatar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The album pick is started for a result. Handing it back a result that holds the picked
        // file's Uri makes the screen start the crop activity, which is then the next one
        // recorded.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = ArchiveTestSupport.png(new File(screen.getCacheDir(), "picked.png"));
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop result is read from the Uri that the screen passed in EXTRA_OUTPUT, so the test
        // writes a PNG at that path before returning the result.
        Uri square = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ArchiveTestSupport.png(new File(square.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, square));

        // Idles the main looper and sleeps 10 ms per try, for at most 500 tries. If the toast
        // never shows, the assertion below fails with the last toast's text.
        for (int i = 0; i < 500 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserManager.getInstance().getUser().getSex());
        PersonInfo me = null;
        // The member with role "1" is taken as the logged-in user; if several match, the last one
        // wins, and if none match, the next line throws.
        for (PersonInfo p : RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData()) {
            if ("1".equals(p.getRole())) {
                me = p;
            }
        }
        assertEquals("林小满", me.getName());
        // getBirth is in seconds, so it is multiplied by 1000 for Date. Formatting it in the
        // default time zone must give back the day picked above.
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(me.getBirth() * 1000)));
        assertNotNull(me.getAvatar());
        assertEquals(me.getAvatar(), UserManager.getInstance().getUser().getAvatar());
        // the user the save answers keeps the doctor
        Companion doctor = UserManager.getInstance().getUser().getCompanion();
        assertEquals("李医生", doctor.getName());
        assertEquals("儿科", doctor.getMajor());
        assertEquals("儿科团队", doctor.getTeam());
    }
}
