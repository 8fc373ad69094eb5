/*
 * Draws a filled right triangle over the layout's top-right corner after the children have been
 * drawn, so it sits on top of them; setShowTag switches it on or off and redraws.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norvanor.bethune.R;

/**
 * LinearLayout that can mark itself with a corner tag (a triangle in the top right corner), e.g.
 * the VIP card of a paying member.
 */
public class TaggedLinearLayout extends LinearLayout {

    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tagPath = new Path();
    private boolean showTag;

    public TaggedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint colour is set once here; afterwards only the tag's visibility changes.
        tagPaint.setColor(getResources().getColor(R.color.widget_tag));
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showTag) {
            // Both legs are 24dp. At density 2 that is 48 px, giving a triangle with corners at
            // (width-48, 0), (width, 0) and (width, 48).
            float size = 24 * getResources().getDisplayMetrics().density;
            tagPath.reset();
            tagPath.moveTo(getWidth() - size, 0);
            tagPath.lineTo(getWidth(), 0);
            tagPath.lineTo(getWidth(), size);
            tagPath.close();
            canvas.drawPath(tagPath, tagPaint);
        }
    }
}
