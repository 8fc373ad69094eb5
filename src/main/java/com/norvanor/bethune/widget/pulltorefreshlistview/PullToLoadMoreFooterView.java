package com.norvanor.bethune.widget.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of overscroll_list_footer. Its only child (a progress bar and "loading" text) is shown
 * while OverScrollListView loads more; otherwise it is gone, so the footer takes no height.
 */
public class PullToLoadMoreFooterView extends FrameLayout {

    public PullToLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLoading(boolean loading) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
