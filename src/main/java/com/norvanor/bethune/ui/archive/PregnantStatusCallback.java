package com.norvanor.bethune.ui.archive;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.MedicalPregnant;

/**
 * Receives the pregnancy status fetched for the archive tab and shows it there.
 */
class PregnantStatusCallback extends BaseSubscriber<MedicalPregnant> {

    private final ArchiveFragment fragment;

    PregnantStatusCallback(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MedicalPregnant pregnant) {
        if (fragment.isAdded()) {
            ArchiveFragment.applyPregnantStatus(fragment, pregnant);
        }
    }
}
