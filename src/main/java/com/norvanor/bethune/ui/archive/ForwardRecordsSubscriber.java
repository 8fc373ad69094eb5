/*
 * An Rx subscriber that passes each emitted list of diagnosis records to the fragment's
 * showHistory. Completion and errors are ignored.
 */
package com.norvanor.bethune.ui.archive;

import com.norvanor.bethune.data.model.DiagnosisHistoryModel;

import java.util.List;

import rx.Subscriber;

class ForwardRecordsSubscriber extends Subscriber {

    /**
     * Must be assigned before the first onNext, because forwardRecords calls through it.
     */
    DiagnosisHistoryFragment fragment;

    @Override
    public void onNext(Object o) {
        forwardRecords((List<DiagnosisHistoryModel>) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    public void forwardRecords(List<DiagnosisHistoryModel> models) {
        fragment.showHistory(models);
    }

}
