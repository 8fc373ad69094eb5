package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.GrowthRecordDetail;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the archive tests share: a new account whose mother is pregnant (ten weeks, pre-pregnancy
 * weight and height given) and who has a baby with its birth measurements, the family loaded as
 * the archive screens load it; the next screen an activity started; a value picked in a decimal
 * picker's dialog.
 */
public final class ArchiveTestSupport {

    static final long DAY = 86400L;

    static long motherId;
    static long babyId;

    private ArchiveTestSupport() {
    }

    static void motherAndBaby() {
        AccountsTestSupport.loginNewAccount();
        long now = System.currentTimeMillis() / 1000;
        motherId = ArchiveUserGlobalInfo.findMotherInfo().getPersonId();
        JsonObject mother = new JsonObject();
        mother.addProperty("personId", motherId);
        mother.addProperty("name", "妈妈");
        mother.addProperty("status", 1);
        mother.addProperty("height", 1600);
        mother.addProperty("preWeight", 50000);
        mother.addProperty("pregnantCount", 1);
        mother.addProperty("realLastMenstruation", now - 70 * DAY);
        mother.addProperty("expectedChildBirthDate", now + 210 * DAY);
        RestClientFactory.getApi().updatePersonInfo(mother).toBlocking().first();
        JsonObject baby = new JsonObject();
        baby.addProperty("role", "2");
        baby.addProperty("name", "小宝");
        baby.addProperty("sex", 1);
        baby.addProperty("birth", now - 100 * DAY);
        baby.addProperty("birthWeight", 3300);
        baby.addProperty("birthHeight", 500);
        baby.addProperty("birthHeadSize", 340);
        PersonInfo b = RestClientFactory.getApi().postPersonInfo(baby).toBlocking().first().getData();
        babyId = b.getPersonId();
        AccountsTestSupport.reloadFamily();
    }

    /** Chooses the person the archive screens then work on, as the carousel does. */
    static void choose(long personId) {
        ArchiveUserGlobalInfo.setChoosedPersonId(personId);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picker row, turns its dialog's wheels to whole.fraction and confirms. */
    static void pick(android.view.View picker, int whole, int fraction) {
        picker.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_decimal_part)).setValue(whole);
        ((NumberPicker) d.findViewById(R.id.np_fractional_part)).setValue(fraction);
        d.findViewById(R.id.btn_ok).performClick();
    }

    /** A measurement of the person, "daysAgo" days back, sent as CollectUserDataActivity sends it. */
    static void measured(long personId, int type, int value, int daysAgo) {
        GrowthRecordDetail r = new GrowthRecordDetail();
        r.setPersonId(personId);
        r.setType(type);
        r.setValue(value);
        r.setRecordDate(System.currentTimeMillis() - daysAgo * DAY * 1000);
        RestClientFactory.getRestApi().upLoadCurveData(Collections.singletonList(r)).toBlocking().first();
    }

    /** The person's measurements of a type on the server, newest first. */
    static List<GrowthRecordDetail> measurements(long personId, int type) {
        Map<String, Object> q = new HashMap<>();
        q.put("personId", personId);
        q.put("type", type);
        return RestClientFactory.getRestClient().getDataListByType(q).toBlocking().first().getData();
    }

    /** A small picture, as a gallery would hand one over. */
    public static File png(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A tap on the toolbar's item of that title, where several items share one id. */
    static void clickMenuItem(Activity screen, String title) {
        idle();
        MenuBuilder menu = (MenuBuilder) ((Toolbar) screen.findViewById(R.id.rs_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                menu.performItemAction(item, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
