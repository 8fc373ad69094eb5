package com.norvanor.bethune.ui.archive;

import rx.Subscriber;

/**
 * Receives the number of unread diagnosis records and shows it on the archive tab's badge; no
 * unread record hides the badge.
 */
class DiagnosisCallback extends Subscriber<Integer> {

    private final ArchiveFragment fragment;

    DiagnosisCallback(ArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Integer count) {
        if (fragment.badgeView != null) {
            fragment.badgeView.setText(count != null && count > 0 ? String.valueOf(count) : null);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
