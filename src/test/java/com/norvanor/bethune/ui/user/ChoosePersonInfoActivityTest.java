package com.norvanor.bethune.ui.user;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePersonInfoActivityTest {

    @Test
    public void tappingAMemberReturnsThatPerson() {
        AccountsTestSupport.loginNewAccount();
        ChoosePersonInfoActivity screen = Robolectric.buildActivity(ChoosePersonInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PersonInfo chosen = (PersonInfo) shadow.getResultIntent().getSerializableExtra(ChoosePersonInfoActivity.extraPersonInfo);
        assertEquals(ArchiveUserGlobalInfo.getPersonList().get(0).getPersonId(), chosen.getPersonId());
    }

    @Test
    public void theConsulteeSummaryIsConfirmed() {
        ConfirmUserInfoActivity screen = Robolectric.buildActivity(ConfirmUserInfoActivity.class).setup().get();
        ((android.widget.Spinner) screen.findViewById(R.id.spinner_user)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        AccountsTestSupport.clickMenu(screen, "确认");

        assertEquals("问诊人:宝宝 生日:1988-1-1",
                shadowOf(screen).getResultIntent().getStringExtra(ConfirmUserInfoActivity.extraUserInfo));
    }
}
