package com.norvanor.bethune.ui.register;

import android.content.Intent;
import android.os.Looper;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseDoctorActivityTest {

    @Test
    public void choosingADoctorCreatesTheDeviceAccountAndOpensTheMainScreen() {
        UserManager.getInstance().clearUserData();
        // what the stage screen leaves behind for a pregnant user
        MedicalPregnant stage = new MedicalPregnant();
        stage.setStatus(PregnantStatusEnum.PREGNANT.ordinal());
        stage.setExpectedChildBirthDate(System.currentTimeMillis() + 100L * 24 * 3600 * 1000);
        CacheUtils.uniqueInstance().put(MedicalPregnant.class, stage);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseDoctorActivity.class);
        open.putExtra("status", 2);
        ChooseDoctorActivity screen = Robolectric.buildActivity(ChooseDoctorActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UserManager.getInstance().getUser().getId() > 0);
        assertEquals(0, UserManager.getInstance().getUser().getStage());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
