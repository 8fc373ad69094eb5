/*
 * Fetches the current person's starred posts and hands the whole list to the view's onDataLoaded,
 * with the view's loading indicator shown before the request and dismissed after it. The same
 * reset flag goes to showLoading, dismissLoading and showError, so the view can treat a pulled
 * refresh apart from a plain load.
 */
package com.norvanor.bethune.ui.discovery.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.discovery.views.StarredPostsListView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the posts the user starred (GET /app/blog/collect) and hands them to the view.
 */
public class StarredPostsListPresenter extends MVPBasePresenter<StarredPostsListView> {

    /**
     * The whole list comes back at once, so every load replaces what the view shows; reset is the
     * view's pull-to-refresh flag.
     */
    public void loadPosts(final boolean reset) {
        // The indicator is shown before the request starts, so it is up even if the response is
        // quick; it is skipped when no view is attached.
        if (isViewAttached()) {
            getView().showLoading(reset);
        }
        RestClientFactory.getRestClient()
                .starredPosts(ArchiveUserGlobalInfo.getCurrentPersonId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        if (isViewAttached()) {
                            getView().onDataLoaded(posts);
                        }
                    }

                    // Receives the error, or null after success, so the loading indicator is
                    // dismissed on both paths and the error is shown only on failure.
                    @Override
                    public void onFinally(Throwable e) {
                        // Called first so that BaseSubscriber's own finishing step runs even when
                        // the view is gone.
                        super.onFinally(e);
                        if (isViewAttached()) {
                            getView().dismissLoading(reset);
                            if (e != null) {
                                getView().showError(e, reset);
                            }
                        }
                    }
                });
    }
}
