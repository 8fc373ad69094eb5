/*
 * When subscribed, reads the current person's records from the fragment's dao, emits them as one
 * list and then completes.
 */
package com.norvanor.bethune.ui.archive;

import com.norvanor.bethune.data.model.DiagnosisHistoryModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadRecordsOnSubscribe implements Observable.OnSubscribe {
    /**
     * Must be set before subscribing, because emitRecords reads this fragment's dao.
     */
    DiagnosisHistoryFragment fragment;

    @Override
    public void call(Object o) {
        emitRecords((Subscriber<? super List<DiagnosisHistoryModel>>) o);
    }

    public void emitRecords(Subscriber<? super List<DiagnosisHistoryModel>> subscriber) {
        subscriber.onNext(fragment.dao.getModels(ArchiveUserGlobalInfo.getCurrentPersonId()));
        subscriber.onCompleted();
    }

}
