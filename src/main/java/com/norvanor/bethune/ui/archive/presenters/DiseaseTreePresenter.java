/*
 * Fetches the disease-tree history for the person currently selected in ArchiveUserGlobalInfo and
 * passes it to the attached PersonalDiseaseTreeView. loadDiseaseTree runs the REST call on the
 * AsyncTask thread pool and delivers results on the Android main thread. There, an anonymous
 * BaseSubscriber pushes the tree into the view on success. In onFinally it restores the content
 * area and passes the throwable to showLoadError. The caller's loading flag decides nothing here
 * and is only forwarded to the view.
 */
package com.norvanor.bethune.ui.archive.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.views.PersonalDiseaseTreeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiseaseTreePresenter extends MVPBasePresenter<PersonalDiseaseTreeView> {

    public void loadDiseaseTree(final boolean loading) {

        // Without a matching person record the method returns before any request, so the view gets
        // neither data nor a showContent call.
        if(ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId()) == null) {
            return;
        }
        // Results are observed on the main thread, so every view call below runs on the UI thread.
        RestClientFactory.getRestClient()
                .diseaseTreeHistory(ArchiveUserGlobalInfo.getCurrentPersonId(), 3)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<DiseaseTree>() {

                    @Override
                    public void onSuccess(DiseaseTree tree) {
                        showDiseaseTree(tree);
                    }

                    public void showDiseaseTree(DiseaseTree diseaseTree) {
                        // The response can arrive after the view has detached; this check drops
                        // the result in that case.
                        if (isViewAttached()) {
                            getView().setDiseaseTree(diseaseTree);
                        }
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);

                        if(isViewAttached()) {
                            getView().showContent(loading);
                            getView().showLoadError(t, loading);
                        }

                    }
                });

    }

    static class SuccessMessageSubscriber extends BaseSubscriber {
        DiseaseTreePresenter presenter;
        boolean loading;

        @Override
        public void onSuccess(Object result) {
            showSuccess((String) result);
        }

        public void showSuccess(String result) {
            if( presenter.isViewAttached()) {
                ((PersonalDiseaseTreeView) presenter.getView()).showMessage("success");
            }
        }


        @Override
        public void onFinally(Throwable t) {
            super.onFinally(t);

            if(presenter.isViewAttached()) {
                ((PersonalDiseaseTreeView) presenter.getView()).showContent(loading);
                ((PersonalDiseaseTreeView)presenter.getView()).showLoadError(t, loading);
            }

        }
    }
}
