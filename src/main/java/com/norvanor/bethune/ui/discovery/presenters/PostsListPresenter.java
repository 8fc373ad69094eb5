package com.norvanor.bethune.ui.discovery.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.discovery.views.PostsListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a column's posts (GET /app/blog/list) a page at a time, counted in days from startDay.
 */
public class PostsListPresenter extends MVPBasePresenter<PostsListView> {

    /**
     * direction 0 asks for the posts from startDay on, which the view adds below; direction 1 asks
     * for those before startDay, which it adds above. force marks a load the user pulled for, so
     * no loading dialog shows.
     */
    public void loadPosts(int type, final int direction, int startDay, final boolean force) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("direction", direction);
        params.put("startDay", startDay);

        if (isViewAttached()) {
            getView().showLoading(force);
        }
        RestClientFactory.getRestClient()
                .columnPosts(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        if (isViewAttached()) {
                            if (direction == 1) {
                                getView().appendPosts(posts);
                            } else {
                                getView().showPosts(posts);
                            }
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        if (isViewAttached()) {
                            getView().dismissLoading(force);
                            if (e != null) {
                                getView().showError(e, force);
                            }
                        }
                    }
                });
    }
}
