package com.norvanor.bethune.widget.infiniteviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a PagerAdapter so it seems endless: it reports a very large count and hands every
 * position to the wrapped adapter modulo its real count. Use it with InfiniteViewPager, which
 * starts in the middle so the user can page both ways.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    /** How many of the pager's positions hold each item: positions a real count apart share one. */
    private final Map<Object, Integer> holders = new HashMap<>();

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = adapter.instantiateItem(container, position % getRealCount());
        holders.put(item, holders.containsKey(item) ? holders.get(item) + 1 : 1);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int held = holders.remove(object);
        if (held > 1) {
            holders.put(object, held - 1);
        } else {
            adapter.destroyItem(container, position % getRealCount(), object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        int realCount = getRealCount();
        adapter.setPrimaryItem(container, realCount == 0 ? position : position % realCount, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
