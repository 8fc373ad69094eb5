package com.norvanor.bethune.ui.doctor;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.Comment;

import java.util.List;

/**
 * Receives the newest comment on the companion and shows it on the fragment's comment button.
 */
class CommentsCallback extends BaseSubscriber<List<Comment>> {

    private final CompanionDetailFragment fragment;

    CommentsCallback(CompanionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Comment> comments) {
        if (comments != null && !comments.isEmpty() && fragment.commentView != null) {
            Comment comment = comments.get(0);
            fragment.commentView.setText(comment.getUsername() + "：" + comment.getContent());
        }
    }
}
