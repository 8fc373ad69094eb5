/*
 * Detects a horizontal swipe across this frame and reports its direction to a listener.
 * onInterceptTouchEvent records where the gesture starts and takes the event stream from children
 * once the finger has moved more than half the screen width sideways while moving less than that
 * vertically. onTouchEvent then sums signed horizontal movement into swipeDistance. On ACTION_UP
 * it calls onSwipeLeft or onSwipeRight if the absolute sum reaches a third of this view's width.
 * setSwipeGestureListener must be called before a qualifying swipe ends.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DetectTouchGestureLayout extends FrameLayout{
    private onSwipeGestureListener swipeGestureListener;
    private int width, downX, downY, swipeThreshold, lastX;
    private boolean swiping;
    private int swipeDistance;

    public DetectTouchGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        // Half the display width in pixels, e.g. 540 on a 1080-pixel-wide screen. It serves as
        // both the minimum horizontal travel and the vertical limit.
        swipeThreshold = point.x / 2;
        swipeDistance = 0;
    }

    public void setSwipeGestureListener(onSwipeGestureListener swipeGestureListener){
        this.swipeGestureListener = swipeGestureListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for the ACTION_UP test; a 1080-wide view needs 1080 / 3 = 360 px of counted
        // travel.
        width = getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                if(Math.abs(moveX - downX) > swipeThreshold && Math.abs(moveY - downY) < swipeThreshold){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                swiping = false;
                if (Math.abs(swipeDistance) >= (width / 3)) {
                    // moved far enough horizontally, report the swipe direction
                    if (swipeDistance > 0)
                        swipeGestureListener.onSwipeLeft();
                    else
                        swipeGestureListener.onSwipeRight();
                }
                // reset for the next gesture
                swipeDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                swipeDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // Positive when the finger moves left, so a net leftward drag makes swipeDistance
                // positive and triggers onSwipeLeft.
                int delta = lastX - x;
                lastX = x;
                int deltaY = (int) event.getRawY();
                // Once set, swiping stays true until ACTION_UP or ACTION_CANCEL, even if the finger later drifts
                // back.
                if (Math.abs(x - downX) > swipeThreshold && Math.abs(deltaY - downY) < swipeThreshold) swiping = true;
                // Only movement from the event that sets swiping onward is summed. lastX still
                // advances on earlier moves, so those moves are never counted later.
                if (Math.abs(x - downX) >= 0 && swiping) {
                    swipeDistance  += delta;
                }
                break;
        }

        return true;
    }

    public interface onSwipeGestureListener{
        void onSwipeLeft();
        void onSwipeRight();
    }
}
