// Stand-in for azoft's carousel layout manager (com.azoft.carousellayoutmanager, not served by any registry):
// a RecyclerView scroll listener; the stand-in does not re-centre items.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
}
