/*
 * Requests a page of images for the current archive person and shows them in an ImageListView.
 * loadImages builds the query and switches the view into its loading state. It then runs the call
 * off the main thread and delivers the list, together with paging info, back on the main thread.
 * onFinally always restores the content area and reports an error only when a throwable is passed.
 */
package com.norvanor.bethune.ui.archive.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.PageModel;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.views.ImageListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageListPresenter extends MVPBasePresenter<ImageListView> {

    public void loadImages(final PageModel pageModel,final boolean loading) {

        // pageNo comes from pageModel.getNextPage(); with a null pageModel the query carries only
        // personId.
        Map<String, Object> queryMap = new HashMap<String, Object>();
        if(pageModel != null) {
            queryMap.put("pageNo", pageModel.getNextPage());
        }
        queryMap.put("personId", ArchiveUserGlobalInfo.getCurrentPersonId());

        // The loading state is set with the caller's flag before the request starts, and onFinally
        // reverses it through showContent.
        getView().showLoading(loading);
        RestClientFactory.getRestClient()
                .images(2,queryMap)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<ImageModel>>(true) {

                    @Override
                    public void onSuccess(List<ImageModel> list, PageModel pageModel) {
                        showImages(list, pageModel);
                    }

                    public void showImages(List<ImageModel> list, PageModel pageModel) {
                        if (isViewAttached()) {
                            if ( getView() != null) {
                                getView().showImages(list, pageModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);

                        if(isViewAttached()) {
                            getView().showContent(loading);
                            if(t != null) {
                                getView().showLoadError(t, loading);
                            }
                        }

                    }
                });

    }
}
