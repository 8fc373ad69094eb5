package com.norvanor.bethune.ui.discovery.views;

import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * One post's page: PostDetailPresenter tells it whether the post is starred.
 */
public interface PostDetailView extends MVPBaseView<Post> {

    void setStarred(boolean isStarred);

    void loadRelatedPosts(boolean isLoadMoreAction);
}
