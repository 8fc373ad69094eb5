/*
 * Posts one vaccine's completion or reactivation for the globally current person and reports back
 * to any VaccineView. Both methods follow the same pattern: showLoading(false), a request run off
 * the main thread with results observed on it, a success callback that calls loadData() after
 * finishing or showError() after reactivating, and an onFinally that hides loading and forwards
 * the throwable. The list and detail presenters inherit both calls.
 */
package com.norvanor.bethune.ui.archive.vaccine.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.vaccine.views.VaccineView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VaccinePresenter<V extends VaccineView> extends MVPBasePresenter<V> {
    public void finishVaccine2(String vaccineName, int vaccineSerial) {
        getView().showLoading(false);

        // The person comes from ArchiveUserGlobalInfo, not from a parameter, so the current person
        // must be set before calling.
        RestClientFactory.getRestClient().finishVaccine(ArchiveUserGlobalInfo.getCurrentPersonId(), vaccineName, vaccineSerial)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)) // parallel task
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // Leaves the view alone when it was detached while the request ran.
                        if(isViewAttached()) {
                            ((VaccineView) getView()).loadData();
                        }
            }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        // The loading flag is always false here. showError receives e whether or
                        // not the call returned data.
                        if(isViewAttached()){
                            ((VaccineView)getView()).hideLoading(false);
                            ((VaccineView)getView()).showError(e, false);
                        }
                    }
                });
    }

    public void reactivateVaccine(String vaccineName, int vaccineSerial) {
        getView().showLoading(false);

        // Same threading as finishVaccine2; only the endpoint and the success callback differ.
        RestClientFactory.getRestClient().reactiveVaccine(ArchiveUserGlobalInfo.getCurrentPersonId(), vaccineName, vaccineSerial)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)) // parallel task
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if(isViewAttached()) {
                            ((VaccineView) getView()).showError();
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        if(isViewAttached()){
                            ((VaccineView)getView()).hideLoading(false);
                            ((VaccineView)getView()).showError(e, false);
                        }
                    }
                });
    }
}
