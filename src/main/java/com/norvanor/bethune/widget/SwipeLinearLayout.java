/*
 * Scrolls the row's content horizontally to reveal a strip on the right and hide it again. The
 * strip is as wide as the btn_del_image_width dimension. ACTION_DOWN records the starting x. A
 * move beyond touchSlop starts a 2000 ms Scroller animation toward the strip's width for a left
 * swipe, or toward 0 for a right swipe. computeScroll applies each animation step with scrollTo.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.norvanor.bethune.R;

public class SwipeLinearLayout extends LinearLayout {

    private Scroller scroller;
    /**
     * This is the raw screen x of the last ACTION_DOWN, and every later delta is measured from it.
     */
    private float downX;
    /**
     * This is the platform's minimum travel in pixels before a movement counts as a swipe.
     */
    int touchSlop;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The animation keeps going while computeScrollOffset returns true. Each scrollTo triggers
        // a redraw, which calls computeScroll again on the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            Log.e("swipe", scroller.getCurrX() + ">>>>>>>>>>>");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.btn_del_image_width);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Moves are swallowed while an animation runs, so a new startScroll cannot restart
                // it midway.
                if (!scroller.isFinished()) {
                    return true;
                }
                float mx = ev.getRawX();
                float dx = mx - downX;
                Log.e("swipe", "dx:   " + dx);
                // swipe left reveals the delete button, swipe right hides it
                if (Math.abs(dx) > touchSlop) {
                    if (dx < 0) {
                        // The distance is measured from the current offset so the scroll ends
                        // exactly at the strip width. For example, width 120 and scrollX 30 give
                        // dx 90.
                        scroller.startScroll(getScrollX(), 0, width - getScrollX(), 0, 2000);
                    } else {
                        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 2000);
                    }
                }
                // Invalidating starts the frame loop that drives computeScroll.
                invalidate();
                return  true;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // Consuming ACTION_DOWN makes the following move and up events come to this view.
                return true;
            case MotionEvent.ACTION_UP:
                float ux = ev.getRawX();
                // A release after a swipe is consumed. A short tap falls through to the default
                // branch and goes to super.onTouchEvent.
                if(Math.abs(ux - downX) > touchSlop){
                    return true;
                }

            default:
            return super.onTouchEvent(ev);
        }
    }
}
