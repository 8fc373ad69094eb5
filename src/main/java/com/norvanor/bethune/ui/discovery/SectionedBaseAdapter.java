/*
 * Flattens sections into one ListView position space in which each section takes a header position
 * followed by its item positions. BaseAdapter calls such as getView, getItem, getItemId and
 * getItemViewType are routed to section-aware abstract methods that subclasses implement. The
 * section count, per-section item counts, the total count and position lookups are memoized in
 * SparseArrays and fields. Both notifyDataSetChanged and notifyDataSetInvalidated reset all of
 * them, so subclasses must call one of these after changing their data. Header view types are
 * numbered after the item view types, so the ListView recycles headers and items separately.
 */
package com.norvanor.bethune.ui.discovery;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    /**
     * Both default types are 0, and getItemViewType shifts headers past the item types; with the
     * defaults, items use type 0 and headers use type 1.
     */
    private static int headerViewType = 0;
    private static int itemViewType = 0;

    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionInSectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed, since 0 is a valid cached value for an adapter with no sections.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        int count = 0;
        // Example: sections with 2 and 3 items give (2+1)+(3+1)=7 positions, and the result is
        // kept until the next notify call.
        if (cachedCount >= 0) {
            count = cachedCount;
        } else {
            // each section contributes its header plus its items
            for (int i = 0; i < getCachedSectionCount(); i++) {
                count += getCachedSectionItemCount(i) + 1;
            }
            cachedCount = count;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int sectionIndex = getSectionForPosition(position);
        return getItemObject(sectionIndex, getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        int sectionIndex = getSectionForPosition(position);
        return getItemIdAt(sectionIndex, getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int sectionIndex = getSectionForPosition(position);
        // Header positions get the section header view, and item positions get getItemView with
        // the row index inside the section, so subclasses never see flat positions.
        if (isSectionHeaderPosition(position)) {
            view = getSectionHeaderView(sectionIndex, convertView, parent);
        } else {
            view = getItemView(sectionIndex, getPositionInSection(position),
                    convertView, parent);
        }

        return view;
    }

    @Override
    public abstract View getSectionHeaderView(int section, View convertView,
            ViewGroup parent);

    public abstract View getItemView(int section, int position,
            View convertView, ViewGroup parent);

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public abstract Object getItemObject(int section, int positionInSection);

    public abstract long getItemIdAt(int section, int positionInSection);

    public int getItemViewTypeFor(int section, int positionInSection) {
        return itemViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return headerViewType;
    }

    @Override
    public final int getItemViewType(int position) {
        int sectionIndex = getSectionForPosition(position);
        if (isSectionHeaderPosition(position)) {
            return getItemViewTypeCount()
                    + getSectionHeaderViewType(sectionIndex);
        } else {
            return getItemViewTypeFor(sectionIndex, getPositionInSection(position));
        }
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cachedValue = sectionIndexCache.get(position);
        if (cachedValue != null) {
            return cachedValue;
        }
        int offset = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int headerPosition = offset;
            int count = getCachedSectionItemCount(i) + 1;
            if (position >= headerPosition && position < headerPosition + count) {
                sectionIndexCache.put(position, i);
                return i;
            }
            offset += count;
        }
        return 0;
    }

    /**
     * Uses the same walk as getSectionForPosition but returns the offset past the header. In the
     * 2-and-3 example, position 4 gives 4-3-1=0, and a header position such as 3 gives -1.
     * Positions past the end return 0 and are not cached.
     */
    public int getPositionInSection(int position) {
        Integer cachedValue = positionInSectionCache.get(position);
        if (cachedValue != null) {
            return cachedValue;
        }
        int offset = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int headerPosition = offset;
            int count = getCachedSectionItemCount(i) + 1;
            if (position >= headerPosition && position < headerPosition + count) {
                int itemPosition = position - headerPosition - 1;
                positionInSectionCache.put(position, itemPosition);
                return itemPosition;
            }
            offset += count;
        }
        return 0;
    }

    @Override
    public final boolean isSectionHeaderPosition(int position) {
        int offset = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == offset) {
                return true;
            } else if (position < offset) {
                return false;
            }
            offset += getCachedSectionItemCount(i) + 1;
        }
        return false;
    }

    /**
     * Asks the subclass once per section and keeps the answer until the next notify call; if a
     * subclass changes its data without notifying, this keeps reporting the old size.
     */
    private int getCachedSectionItemCount(int section) {
        Integer cachedValue = sectionItemCountCache.get(section);
        if (cachedValue != null) {
            return cachedValue;
        }
        int count = getItemCountForSection(section);
        sectionItemCountCache.put(section, count);
        return count;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }
}
