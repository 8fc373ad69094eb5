/*
 * Submits the finish-antenatal-care request for the current archive person with caller-supplied
 * parameters and reports the saved record back to the view. finish shows loading, runs the call on
 * AsyncTask's pool and observes on the main thread. On success the returned record goes to
 * onSaveSuccess, and onFinally ends loading and forwards its throwable to showError.
 */
package com.norvanor.bethune.ui.archive.antenatal.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.antenatal.views.FinishAntenatalCareView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinishAntenatalCarePresenter extends MVPBasePresenter<FinishAntenatalCareView> {

    /**
     * Calls getView() before any attachment check, so a view must be attached when finish is
     * invoked.
     */
    public void finish(Map<String, Object> params, final boolean showLoading) {
        getView().showLoading(showLoading);
        RestClientFactory.getApiService().finishAntenatalCare(ArchiveUserGlobalInfo.getCurrentPersonId(), params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        onCareFinished((AntenatalCare) o);
                    }

                    public void onCareFinished(AntenatalCare care) {
                        // Marks the archive as initialized before the attachment check, so the
                        // global flag changes even if the view has detached by the time the
                        // response arrives.
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (isViewAttached()) {
                            getView().onSaveSuccess(care);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        if (isViewAttached()) {
                            getView().hideLoading(showLoading);
                            getView().showError(e, showLoading);
                        }
                    }
                });
    }
}
