package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout at the root of a screen with an input field. When the window resizes for the soft
 * keyboard its height changes by more than 100dp, and the listener is told whether the keyboard
 * is now shown (the layout shrank) or hidden (it grew back); with the keyboard shown it is also
 * asked to scroll its content to the bottom, so the field being typed in stays in sight.
 */
public class SoftKeyboardLinearLayout extends LinearLayout {

    private Listener listener;

    public SoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int change = oldh - h;
        // oldh is 0 on the first layout, which is not a keyboard change.
        if (listener != null && oldh != 0
                && Math.abs(change) > 100 * getResources().getDisplayMetrics().density) {
            listener.onKeyboardStateChanged(change > 0);
            listener.scrollToBottom(change > 0);
        }
    }

    public interface Listener {
        void onKeyboardStateChanged(boolean visible);

        /**
         * @param smooth true when the keyboard has just been shown
         */
        void scrollToBottom(boolean smooth);
    }
}
