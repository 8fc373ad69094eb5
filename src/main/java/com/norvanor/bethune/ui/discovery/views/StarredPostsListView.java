package com.norvanor.bethune.ui.discovery.views;

import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

/**
 * A list of posts that reloads as a whole; StarredPostsListPresenter hands the loaded posts to
 * onDataLoaded.
 */
public interface StarredPostsListView extends MVPBaseView<List<Post>> {

    void onDataLoaded(Object data);

    void showPosts(List<Post> posts);

    void loadPosts(boolean reset);
}
