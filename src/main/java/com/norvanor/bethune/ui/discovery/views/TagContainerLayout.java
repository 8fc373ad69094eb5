package com.norvanor.bethune.ui.discovery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvanor.bethune.widget.TagGroup;

import java.util.List;

/**
 * Tags laid out in rows that wrap, as TagGroup lays them out; every child is this package's TagView
 * (TagGroup.TagView is another class). Tapping a tag reports its position and text to the
 * OnTagClickListener.
 */
public class TagContainerLayout extends TagGroup {

    private com.norvanor.bethune.ui.discovery.views.TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each tag's id is its position.
     */
    @Override
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addTag(i, tags.get(i));
        }
    }

    /**
     * ids and tags go by position: tag i gets ids.get(i).
     */
    public void setTags(List<Integer> ids, List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addTag(ids.get(i), tags.get(i));
        }
    }

    private void addTag(int id, String text) {
        final com.norvanor.bethune.ui.discovery.views.TagView tagView = new com.norvanor.bethune.ui.discovery.views.TagView(getContext(), id, text);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(indexOfChild(tagView), tagView.getText());
                }
            }
        });
        addView(tagView);
    }

    public void setOnTagClickListener(com.norvanor.bethune.ui.discovery.views.TagView.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
