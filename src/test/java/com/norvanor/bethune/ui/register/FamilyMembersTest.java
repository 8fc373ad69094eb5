/*
 * Checks family-member screens for an account newly logged in before each test. serverFamily reads
 * the family list back from the server, and next takes the next screen started anywhere in the
 * app. The tests cover refusing a second mother role, editing the mother's name through the
 * profile and its form, and the dialog that appears on back with unsaved changes, whose save
 * button must update the existing mother rather than add a person.
 */
package com.norvanor.bethune.ui.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    @Before
    public void loggedInWithOwnArchive() {
        // The account made here already counts as having a mother, which aSecondMotherIsRefused
        // relies on.
        AccountsTestSupport.loginNewAccount();
    }

    private List<PersonInfo> serverFamily() {
        return RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSecondMotherIsRefused() {
        ChooseRoleActivity roles = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
        roles.findViewById(R.id.role_mum).performClick();

        // No screen starts for the mother role; a showing dialog is asserted instead.
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theProfileIsShownAndEdited() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonBasicInfoActivity.class);
        // ROLETYPE 0 opens the mother's profile, as the type label checked next confirms.
        open.putExtra("ROLETYPE", 0);
        PersonBasicInfoActivity profile = Robolectric.buildActivity(PersonBasicInfoActivity.class, open).setup().get();
        assertEquals("宝妈", ((TextView) profile.findViewById(R.id.user_type)).getText().toString());

        // clickMenu picks the options-menu item by its title; the edit item starts the form, which
        // is taken from next().
        AccountsTestSupport.clickMenu(profile, "编辑");
        PersonBasicInfoConfigActivity form = Robolectric.buildActivity(PersonBasicInfoConfigActivity.class, next()).setup().get();
        ((EditText) form.findViewById(R.id.mum_name_text)).setText("王妈妈");
        AccountsTestSupport.clickMenu(form, "完成");

        // The mother is found by matching the current person id from ArchiveUserGlobalInfo; if
        // none matches, mother stays null and the assertion throws a NullPointerException.
        PersonInfo mother = null;
        for (PersonInfo p : serverFamily()) {
            if (p.getPersonId() == ArchiveUserGlobalInfo.getCurrentPersonId()) {
                mother = p;
            }
        }
        assertEquals("王妈妈", mother.getName());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonBasicInfoConfigActivity.class);
        open.putExtra("ROLETYPE", 0);
        PersonBasicInfoConfigActivity form = Robolectric.buildActivity(PersonBasicInfoConfigActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.mum_name_text)).setText("改了名字");

        // Back with an edited name shows a dialog and leaves the form open.
        form.onBackPressed();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void savingFromTheLeaveDialogUpdatesTheExistingMother() {
        // Family size before editing, to show later that saving adds nobody.
        int before = serverFamily().size();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonBasicInfoActivity.class);
        open.putExtra("ROLETYPE", 0);
        PersonBasicInfoActivity profile = Robolectric.buildActivity(PersonBasicInfoActivity.class, open).setup().get();
        AccountsTestSupport.clickMenu(profile, "编辑");
        PersonBasicInfoConfigActivity form = Robolectric.buildActivity(PersonBasicInfoConfigActivity.class, next()).setup().get();
        ((EditText) form.findViewById(R.id.mum_name_text)).setText("改了名字");

        form.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming save sends the change; the idle lets that request finish before the server is
        // read again.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<PersonInfo> family = serverFamily();
        // Same count as before: the mother was updated in place, not added a second time.
        assertEquals(before, family.size());
        PersonInfo mother = null;
        for (PersonInfo p : family) {
            if (p.getPersonId() == ArchiveUserGlobalInfo.getCurrentPersonId()) {
                mother = p;
            }
        }
        assertEquals("改了名字", mother.getName());
    }
}
