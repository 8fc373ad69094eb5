/*
 * Draws the header of the section at the top of a list over its rows as they scroll. setAdapter
 * keeps the adapter only when it implements PinnedSectionedHeaderAdapter; each onScroll then runs
 * updatePinnedHeader, which finds the section of the first visible row, gets and measures its
 * header view and works out how far the next section's header pushes it up. dispatchDraw paints
 * that header after the rows, shifted by the offset and clipped to its height; currentHeader and
 * headerOffset carry the result from scroll to draw.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

/**
 * OverScrollListView whose adapter is split into sections: the header of the section at the top
 * stays pinned above the rows while they scroll, and the next section's header pushes it up.
 */
public class PinnedHeaderListView extends OverScrollListView {

    /**
     * An adapter whose flat positions are section headers followed by their rows.
     */
    public interface PinnedSectionedHeaderAdapter {
        /**
         * Positions exclude the list's own header views; updatePinnedHeader subtracts them before
         * asking.
         */
        boolean isSectionHeaderPosition(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        /**
         * Equal types let the previous pinned view be passed back as convertView.
         */
        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter sectionedAdapter;
    /** The pinned copy of the top section's header; null when nothing is pinned. */
    private View currentHeader;
    /**
     * Starts at 0, but currentHeader is still null then, so the first lookup never gets a view to
     * reuse.
     */
    private int currentHeaderViewType;
    /** How far the next section's header has pushed the pinned one up (zero or negative). */
    private float headerOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter turns pinning off; dropping currentHeader keeps a header from the old
        // data from being drawn over the new.
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        currentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        // With one list header view and firstVisibleItem 3, this gives adapter position 2.
        int position = firstVisibleItem - getHeaderViewsCount();
        // Nothing is pinned while a list header view is at the top, past the adapter's rows or
        // without a sectioned adapter.
        if (sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()) {
            currentHeader = null;
            headerOffset = 0;
            invalidate();
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(position);
        int viewType = sectionedAdapter.getSectionHeaderViewType(section);
        // The old view is offered for reuse only when its type matches; otherwise the adapter must
        // build a new one.
        currentHeader = sectionedAdapter.getSectionHeaderView(section,
                viewType == currentHeaderViewType ? currentHeader : null, this);
        currentHeaderViewType = viewType;
        // Measured on every scroll, as the view returned may differ from the one drawn before.
        measureHeader(currentHeader);

        headerOffset = 0;
        // Child i is the row at position + i because child 0 is the first visible item; the loop
        // stops at the first section header below the top row.
        for (int i = 1; i < visibleItemCount; i++) {
            int p = position + i;
            if (p >= sectionedAdapter.getCount()) {
                break;
            }
            if (sectionedAdapter.isSectionHeaderPosition(p)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < currentHeader.getMeasuredHeight()) {
                    // With a 60 px pinned header and the next header's top at 40, the offset is
                    // -20, so the pinned one is drawn 20 px higher; at a top of 60 or more the
                    // offset stays 0.
                    headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A fixed positive layout height is used exactly; match, wrap, zero or missing params let
        // the header take its natural height.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The width is the list's width inside its paddings, so the header spans the same space as
        // the rows.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        header.measure(widthSpec, heightSpec);
        // Laid out at the origin; dispatchDraw places it by translating the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the header on top of the rows beneath it.
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), headerOffset);
        // The clip is in translated coordinates, so only the header's own area is painted,
        // wherever the offset has moved it.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        // Restoring ends the translation and clip before anything else is drawn on this canvas.
        canvas.restoreToCount(saveCount);
    }
}
