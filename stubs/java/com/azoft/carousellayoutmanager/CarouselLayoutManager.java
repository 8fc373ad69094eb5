// Stand-in for azoft's carousel layout manager (com.azoft.carousellayoutmanager, not served by any registry):
// hands the layout on to RecyclerView's LinearLayoutManager (a plain row or column, no carousel zoom).
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
    }

    public interface PostLayoutListener {
    }
}
