/*
 * Extends GridView so that, after a layout pass, a pending adapter position stored in
 * pendingPosition is brought into view, either by an instant jump or by a smooth scroll.
 * layoutChildren consumes the request once and acts only when the target lies outside the visible
 * range.
 */
package com.norvanor.bethune.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoScrollGridView extends GridView {
    /**
     * -1 means no request is pending; any other value is an adapter position that the next
     * layoutChildren call consumes.
     */
    private int pendingPosition = -1;
    /**
     * Chooses between an immediate setSelection jump and an animated scroll.
     */
    private boolean smoothScroll;

    public AutoScrollGridView( Context context) {
        super(context);
    }

    public AutoScrollGridView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }
    public AutoScrollGridView( Context context,  AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void layoutChildren() {

        // The children are laid out first so that the first and last visible positions read below
        // match the current layout.
        super.layoutChildren();
        if (pendingPosition != -1) {
            final int position = pendingPosition;
            // Cleared before scrolling so that later layout passes, including those caused by
            // setSelection, do not handle the same request again.
            pendingPosition = -1;

            // Adding one means a target at the first visible position still counts as outside the
            // range.
            final int first = getFirstVisiblePosition() + 1;
            final int last = getLastVisiblePosition();

            if (position < first || position > last) {
                // the position is far away, so offset it to one screen before
                // or after the previous position
                final int offset = (int)(getHeight() * 0.33f);

                // The jump ignores the offset, and layout runs again at once so the new items
                // appear in this pass.
                if (!smoothScroll) {
                    setSelection(position);
                    super.layoutChildren();
                } else {
                    if (position < first) {
                        // Jump first to a point twice the visible span below the target so the
                        // animation stays short. With first 11, last 14 and target 3, (14-11)*2+3
                        // = 9 lies above first, so the view jumps to 9 and animates to 3.
                        final int offsetPosition = (((last - first) * 2)) + position;
                        final int offsetPositionFinal = (offsetPosition < getCount() ? offsetPosition : getCount() - 1);
                        if (offsetPositionFinal < first) {
                            setSelection(offsetPositionFinal);
                            super.layoutChildren();
                        }
                    } else {
                        // Mirrors the upward case: with target 50, first 11 and last 20, the
                        // result is 50-18 = 32, which is past last, so the view jumps to 32 before
                        // animating.
                        final int offsetPosition = position - ((last - first) * 2);
                        final int offsetPositionFinal = (offsetPosition > 0 ? offsetPosition : 0);
                        if (offsetPositionFinal > last) {
                            setSelection(offsetPositionFinal);
                            super.layoutChildren();
                        }
                    }

                    // Smooth scroll to the specified position plus `offset'
                    if (Build.VERSION.SDK_INT >= 11) {
                        // The offset is a third of the view height, for example 297 px in a 900 px
                        // tall grid. Older platforms get a plain scroll without it.
                        smoothScrollToPositionFromTop(position, offset);
                    }
                    else {
                        smoothScrollToPosition(position);
                    }
                }
            }
        }
    }
}
