package com.norvanor.bethune.ui.discovery.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.discovery.views.PostDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stars and unstars a post (/app/blog/collect/{sid}) and reads whether it is starred; the view
 * shows the resulting state.
 */
public class PostDetailPresenter extends MVPBasePresenter<PostDetailView> {

    public void starPost(String sid) {
        RestClientFactory.getRestClient()
                .starPost(ArchiveUserGlobalInfo.getCurrentPersonId(), sid)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        if (isViewAttached()) {
                            getView().setStarred(true);
                        }
                    }
                });
    }

    public void unstarPost(String sid) {
        RestClientFactory.getRestClient()
                .deleteStarredPost(ArchiveUserGlobalInfo.getCurrentPersonId(), sid)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        if (isViewAttached()) {
                            getView().setStarred(false);
                        }
                    }
                });
    }

    /**
     * Reads the post's starred state from the server, so the page's star shows it whichever list
     * the post came from.
     */
    public void loadRelatedPosts(String sid) {
        RestClientFactory.getRestClient()
                .isPostStarred(ArchiveUserGlobalInfo.getCurrentPersonId(), sid)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean starred) {
                        if (isViewAttached() && starred != null) {
                            getView().setStarred(starred);
                        }
                    }
                });
    }
}
