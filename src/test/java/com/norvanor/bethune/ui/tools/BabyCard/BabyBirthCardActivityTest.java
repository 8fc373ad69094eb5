/*
 * Tests the baby announcement form after a fresh login, covering the name field's filtering and
 * its refusal of an empty name. A full pass fills the form, plays the gallery pick and crop
 * screens, submits through the menu and checks the resulting card. Uploads are counted from the
 * test server's request log before and after submitting, so exactly one photo post must happen per
 * card.
 */
package com.norvanor.bethune.ui.tools.BabyCard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.norvanor.bethune.ui.tools.ToolsTestSupport.follow;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby announcement card: the form, its photo, the upload and the card. */
@RunWith(RobolectricTestRunner.class)
public class BabyBirthCardActivityTest {

    private BabyBirthCardActivity form;

    @Before
    public void openAfterAPlainLogin() {
        AccountsTestSupport.loginNewAccount();
        form = Robolectric.buildActivity(BabyBirthCardActivity.class).setup().get();
        idle();
    }

    @Test
    public void nameLosesPunctuationAndKeepsEightBytesAndAnEmptyNameIsRefused() {
        EditText name = (EditText) form.findViewById(R.id.baby_name_tv);
        // Characters go in one at a time so the field's filter judges each keystroke. 宝 and 宝
        // pass, ! is dropped as punctuation, 小 and 明 bring the name to the limit, and the last 明
        // is refused. By the eight-byte limit in the test name, each of these characters counts as
        // two bytes.
        for (char c : "宝宝!小明明".toCharArray()) {
            name.append(String.valueOf(c));
        }
        assertEquals("宝宝小明", name.getText().toString());

        name.setText("");
        AccountsTestSupport.clickMenu(form, "创建喜报");
        assertEquals("宝宝姓名不能为空", ShadowToast.getTextOfLatestToast());
        // nextStarted returning null shows that the refusal also kept the card screen from
        // opening.
        assertNull(nextStarted());
    }

    @Test
    public void cardShowsTheFormsValuesWithTheChosenSexAndTheUploadedPhoto() throws Exception {
        // With no cached MedicalPregnant, the form starts from its own values, such as the 3000 g
        // weight checked on the card.
        assertNull(CacheUtils.uniqueInstance().get(MedicalPregnant.class));
        ((EditText) form.findViewById(R.id.baby_name_tv)).setText("小明");
        pickAndCropPhoto();
        // Opening the birth-date picker and pressing its positive button accepts the date it
        // offers, which the card must then show unchanged.
        form.findViewById(R.id.babyBirthTv).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) form.findViewById(R.id.babySexSp)).setSelection(1);
        // Counted before submitting, so the later check isolates this test's one upload.
        int uploads = uploads();

        AccountsTestSupport.clickMenu(form, "创建喜报");
        idle();

        BabyCardActivity card = follow(BabyCardActivity.class);
        assertEquals(uploads + 1, uploads());
        // Spinner position 1 shows on the card as 女.
        assertEquals("女", text(card, R.id.baby_sex));
        assertEquals("小明", text(card, R.id.baby_name_tv));
        assertEquals("3000克", text(card, R.id.baby_weight));
        assertEquals(text(form, R.id.babyBirthTv), text(card, R.id.baby_birth_time));
        // Passing babyXibao as the message prints its value when the check fails.
        assertTrue(card.babyXibao, card.babyXibao != null && card.babyXibao.length() > 0);
    }

    /** The user picks a picture from the gallery and crops it; the test plays both screens. */
    private void pickAndCropPhoto() throws Exception {
        form.findViewById(R.id.baby_image).performClick();
        form.popupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity shadow = shadowOf(form);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the gallery pick as a picker would, with a content uri of one image.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The form's crop request names its output file in EXTRA_OUTPUT. The test writes a 60 by
        // 60 JPEG at quality 90 there, as a crop screen would, before returning that same uri.
        FileOutputStream out = new FileOutputStream(new File(cropped.getPath()));
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    private static int uploads() {
        int n = 0;
        for (String line : TestNorvanorApplication.server.log()) {
            // Only lines with this exact prefix count, that is, image posts the server answered
            // ok.
            n += line.startsWith("POST /app/conversation/sendImage -> ok") ? 1 : 0;
        }
        return n;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
