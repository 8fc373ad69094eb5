package com.norvanor.bethune.widget.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter: a new adapter opens on its first real page placed far
 * from both ends (real count x 100), so paging works in both directions.
 */
public class InfiniteViewPager extends ViewPager {

    /** Set by a new adapter: its first layout places the pages a second time. */
    private boolean placeAgain;

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            setCurrentItem(((InfinitePagerAdapter) adapter).getRealCount() * 100, false);
            placeAgain = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a pager already laid out, setAdapter filled positions 0 and 1 before the jump. Their
        // items hold the same pages as the positions jumped to, and are dropped only at the end of
        // this first layout, after the pages were placed where positions 0 and 1 lie.
        if (placeAgain) {
            placeAgain = false;
            super.onLayout(changed, l, t, r, b);
        }
    }
}
