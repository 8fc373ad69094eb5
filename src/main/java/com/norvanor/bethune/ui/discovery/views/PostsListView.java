package com.norvanor.bethune.ui.discovery.views;

import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

/**
 * A column's posts by day: showPosts adds a later page below, appendPosts adds an earlier page
 * above.
 */
public interface PostsListView extends MVPBaseView<List<Post>> {

    void showPosts(List<Post> posts);

    void appendPosts(List<Post> posts);
}
