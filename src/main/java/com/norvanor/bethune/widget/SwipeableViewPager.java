/*
 * Intercepts touches that start within 16 dp of either screen edge, so edge drags are handled by
 * the ViewPager. Elsewhere the standard ViewPager interception decides. The screen width and
 * margin are computed once, in the constructors.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.norvanor.bethune.utils.UIUtils;

public class SwipeableViewPager extends ViewPager {

    private int screenWidth;
    private int edgeMargin;

    public SwipeableViewPager(Context context) {
        super(context);
        initScreenMetrics();
    }

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenMetrics();
    }

    /**
     * The display width is taken once at construction and stored in pixels.
     */
    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        edgeMargin = UIUtils.dpToPx(getContext(), 16.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw x is a screen coordinate, so it is compared with the screen width rather
                // than the pager's own width.
                float x = ev.getRawX();
                // touches near the screen edges are always taken by the pager
                if (x < edgeMargin || x > screenWidth - edgeMargin) {
                    // Intercepting on ACTION_DOWN sends the whole gesture to the pager, and its
                    // children never receive it.
                    return true;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }

            // Other actions use the standard ViewPager interception, so swipes over children still page.
            default:
                return super.onInterceptTouchEvent(ev);

        }


    }
}
