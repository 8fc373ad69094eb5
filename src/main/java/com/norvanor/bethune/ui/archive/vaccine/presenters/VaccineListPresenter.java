/*
 * Fetches the grouped vaccine map for the current person and hands it to the list view on the main
 * thread. showLoading runs before the request, onDataLoaded on success, and hideLoading with
 * showError in onFinally, each only while a view stays attached.
 */
package com.norvanor.bethune.ui.archive.vaccine.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.vaccine.views.VaccineListView;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VaccineListPresenter extends VaccinePresenter<VaccineListView> {
    /**
     * refresh only selects which loading indicator is shown and is passed on to showError.
     */
    public void loadVaccines(long personId, final boolean refresh){
        getView().showLoading(refresh);
        if (0 == 0) {
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }
        // The request subscribes on AsyncTask's pool, unsubscribes on the io scheduler and
        // delivers results on the main thread, so the view calls below run on the UI thread.
        RestClientFactory.getRestClient().vaccines(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(){
                    @Override
                    public void onSuccess(Object o) {
                        // The response arrives as Object; the cast checks only that it is a Map,
                        // since generic arguments are erased.
                        onVaccinesLoaded((Map<String,List<Vaccine>>) o);
                    }

                    public void onVaccinesLoaded(Map<String,List<Vaccine>> vaccinesGroup){
                        super.onSuccess(vaccinesGroup);
                        if(isViewAttached()) {
                            ((VaccineListView) getView()).onDataLoaded(vaccinesGroup);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        // Hides the indicator and passes e to showError, but only while a view
                        // is attached.
                        if(isViewAttached()){
                            ((VaccineListView)getView()).hideLoading(refresh);
                            ((VaccineListView)getView()).showError(e, refresh);
                        }
                    }
                });
    }
}
