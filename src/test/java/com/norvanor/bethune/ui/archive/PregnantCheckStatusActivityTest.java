package com.norvanor.bethune.ui.archive;

import android.content.Intent;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PregnantCheckStatusActivityTest {

    @Test
    public void aPrePregnancyWeightUnderFortyIsRefusedAndAnotherIsSaved() {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        // as the archive page's pregnancy section opens it
        PregnantCheckStatusActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), PregnantCheckStatusActivity.class)
                .putExtra("EXTRA_FLAG", 0).putExtra("PERSONID", motherId).putExtra("PREGSATUS", 1));
        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_pre_weight), 39, 5);
        AccountsTestSupport.clickMenu(screen, "提交");
        assertEquals("孕前体重必须在40~120之间", ShadowToast.getTextOfLatestToast());

        ArchiveTestSupport.pick(screen.findViewById(R.id.sdp_pre_weight), 55, 5);
        AccountsTestSupport.clickMenu(screen, "提交");
        idle();
        PersonInfo mother = RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData().get(0);
        assertEquals(motherId, mother.getPersonId());
        assertEquals(55500, mother.getPreWeight());
    }
}
