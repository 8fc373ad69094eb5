/*
 * A badge text view that always holds FrameLayout.LayoutParams, which setBadgeGravity and
 * setBadgeMargin edit in place once setTargetView has put the badge into a frame. The badge is
 * white, centered, 11 sp text, and it sits top-right by default. The setText override hides an
 * empty badge while hideOnNull is on.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small text badge drawn over another view. setTargetView wraps the target in a FrameLayout (at
 * the target's place in its parent) and lays the badge over it; gravity and margins place the
 * badge inside that frame.
 */
public class BadgeView extends TextView {

    /**
     * Off by default, so an empty badge stays visible.
     */
    private boolean hideOnNull;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // The default params must stay FrameLayout.LayoutParams: setBadgeGravity and
        // setBadgeMargin cast to that type and would throw with any other kind.
        if (getLayoutParams() == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        }
    }

    /**
     * When set, a null or empty text hides the badge and any other text shows it.
     */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-applies the current text so that visibility updates at once.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Visibility changes only while hideOnNull is on, so turning it off leaves a hidden badge
        // hidden.
        if (hideOnNull) {
            setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // Margins are truncated after scaling: at density 1.5, 3 dp becomes 4 px.
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins((int) (left * density), (int) (top * density), (int) (right * density),
                (int) (bottom * density));
        setLayoutParams(params);
    }

    public void setTargetView(View target) {
        // Detaches the badge from its previous target first, so a null target simply removes the
        // badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A FrameLayout parent already stacks its children, so the badge is added on top without
        // any wrapping. A target with no parent gets no badge.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);

            FrameLayout container = new FrameLayout(getContext());
            // The frame takes the target's index and layout params, so the target's siblings keep
            // their layout.
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge is added last so it is drawn above the target.
            container.addView(this);
        }
    }
}
