/*
 * Loads one antenatal care record from the REST service for the current archive person and hands
 * it to the attached detail view. loadDetail shows the loading state and runs the request on
 * AsyncTask's thread pool. It delivers results on the Android main thread, where the anonymous
 * subscriber sends data, an error or the end of loading to the view. The same showLoading flag
 * goes into every view call, so the view can undo the loading style it started.
 */
package com.norvanor.bethune.ui.archive.antenatal.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.antenatal.views.AntenatalCareDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AntenatalCareDetailPresenter extends MVPBasePresenter<AntenatalCareDetailView> {


    /**
     * Expects a view to be attached on entry, because getView() is called here without the
     * isViewAttached() check that the callbacks use.
     */
    public void loadDetail(int personId, final boolean showLoading) {
        getView().showLoading(showLoading);
        // The first argument is the global current person and the second is the personId passed
        // in. Each callback checks attachment because the response can arrive after the view has
        // gone.
        RestClientFactory.getApiService().antenatalCareDetail(ArchiveUserGlobalInfo.getCurrentPersonId(), personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        onCareLoaded((AntenatalCare) o);
                    }

                    public void onCareLoaded(AntenatalCare care) {
                        if (isViewAttached()) {
                            getView().setData(care);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().showError(e, showLoading);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        if (isViewAttached()) {
                            // Passes the same showLoading value that was used when loading started.
                            getView().hideLoading(showLoading);
                        }
                    }
                });

    }
}
