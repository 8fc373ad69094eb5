/*
 * Robolectric tests of the pregnancy status screen when it is opened from the mother's person
 * form. A change made there is not stored on its own; it is carried into the form and reaches the
 * server only when the form's 完成 is pressed. A stored preWeight of 55500 must come back intact
 * when the status screen is saved without a pick. The form field links the two helpers, so
 * openStatusFromTheMothersForm must run before finishTheMothersForm.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.register.PersonBasicInfoConfigActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PregnantStatusActivityTest {

    /**
     * Set by openStatusFromTheMothersForm and read by finishTheMothersForm; null until the first
     * has run.
     */
    private PersonBasicInfoConfigActivity form;

    @Test
    public void theStatusEditedFromTheMothersFormIsSavedWithTheForm() {
        ArchiveTestSupport.motherAndBaby();
        PregnantStatusActivity screen = openStatusFromTheMothersForm();
        // 56 and 5, which the server is expected to hold as 56500.
        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_pre_weight), 56, 5);
        AccountsTestSupport.clickMenu(screen, "保存");
        idle();
        // The status screen closes here; its values are checked only after the form is finished.
        assertTrue(screen.isFinishing());

        PersonInfo mother = finishTheMothersForm();
        assertEquals(56500, mother.getPreWeight());
        assertEquals(1, mother.getStatus());
    }

    @Test
    public void aPreWeightWithAFractionIsKeptWhenTheFormIsSavedWithoutPickingOne() {
        ArchiveTestSupport.motherAndBaby();
        JsonObject w = new JsonObject();
        w.addProperty("personId", motherId);
        w.addProperty("preWeight", 55500);
        RestClientFactory.getApi().updatePersonInfo(w).toBlocking().first();
        // The family is reloaded so that the form and the status screen start from the stored
        // 55500.
        AccountsTestSupport.reloadFamily();
        PregnantStatusActivity screen = openStatusFromTheMothersForm();
        // Saving without touching the picker.
        AccountsTestSupport.clickMenu(screen, "保存");
        idle();
        assertTrue(screen.isFinishing());

        PersonInfo mother = finishTheMothersForm();
        // The value must come back as 55500, with the .5 part intact.
        assertEquals(55500, mother.getPreWeight());
    }

    /**
     * Opens the mother's form as her profile (PersonBasicInfoActivity) opens it, and from it the
     * pregnancy status screen.
     */
    private PregnantStatusActivity openStatusFromTheMothersForm() {
        ArchiveTestSupport.choose(motherId);
        form = open(new Intent(RuntimeEnvironment.getApplication(), PersonBasicInfoConfigActivity.class)
                .putExtra("PERSONID", motherId).putExtra("ROLETYPE", 0));
        // Tapping the form's pregnancy text starts the status screen, and next returns that
        // intent.
        form.findViewById(R.id.mum_pregnant_text).performClick();
        return open(next());
    }

    /** Presses 完成 on the mother's form; returns her as the server then holds her. */
    private PersonInfo finishTheMothersForm() {
        AccountsTestSupport.clickMenu(form, "完成");
        idle();
        return RestClientFactory.getApi().getPersonInfoByPersonID(motherId).toBlocking().first().getData();
    }
}
