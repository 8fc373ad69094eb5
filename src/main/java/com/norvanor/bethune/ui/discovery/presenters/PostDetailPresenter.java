/*
 * Sends star and unstar requests for a post and reads its starred state, each for the current
 * person id, and pushes the outcome to the view's setStarred. starPost and unstarPost share
 * setStarredWhenDone, which applies the flag the caller chose only once the server call succeeds,
 * so a failed request leaves the star unchanged. loadRelatedPosts sets the star from the server's
 * answer instead.
 */
package com.norvanor.bethune.ui.discovery.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.discovery.views.PostDetailView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stars and unstars a post (/app/blog/collect/{sid}) and reads whether it is starred; the view
 * shows the resulting state.
 */
public class PostDetailPresenter extends MVPBasePresenter<PostDetailView> {

    public void starPost(String sid) {
        setStarredWhenDone(RestClientFactory.getRestClient()
                .starPost(sid, ArchiveUserGlobalInfo.getCurrentPersonId()), true);
    }

    public void unstarPost(String sid) {
        setStarredWhenDone(RestClientFactory.getRestClient()
                .deleteStarredPost(sid, ArchiveUserGlobalInfo.getCurrentPersonId()), false);
    }

    /**
     * The call runs on AsyncTask's thread pool and its result is delivered on the main thread, so
     * setStarred touches the view from the UI thread. starred is what the view shows after
     * success: true for starPost and false for unstarPost.
     */
    private void setStarredWhenDone(Observable<DataModel<Object>> call, final boolean starred) {
        call.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply can arrive after the view has detached, so the view is checked
                        // before it is used.
                        if (isViewAttached()) {
                            getView().setStarred(starred);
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
                .isPostStarred(sid, ArchiveUserGlobalInfo.getCurrentPersonId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean starred) {
                        // A null answer leaves the star as it was; passing it on would throw when
                        // it is unboxed to setStarred's boolean.
                        if (isViewAttached() && starred != null) {
                            getView().setStarred(starred);
                        }
                    }
                });
    }
}
