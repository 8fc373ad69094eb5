/*
 * Renders a TextView as a round badge: a filled circle behind centered text, hidden whenever the
 * text is empty or "0". setText controls visibility, and onMeasure sizes the view as a square
 * fitted to the sample "99" rather than to the real text. onDraw paints the circle under the text.
 * setBeacon clamps numeric counts before they reach setText.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.StringUtils;

public class BeaconView extends TextView {
    private int filledColor = 0xFFFF0000;
    private Paint paint;
    private Rect textBounds = new Rect();
    /**
     * Sizing uses this sample, so one-digit and two-digit counts get the same badge size.
     */
    private String sampleText = "99";

    public BeaconView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public BeaconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public BeaconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BeaconView, defStyle, 0);
        // Red is used when the attribute is absent.
        filledColor = a.getColor(R.styleable.BeaconView_bv_filledColor, 0xFFFF0000);

        a.recycle();

        // The paint copies the view's text size at construction so the sample is measured in the
        // size the text is drawn.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(filledColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getTextSize());

        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        String text = getText().toString();
        if (!StringUtils.isEmpty(text) && !"0".equals(text)) {
            // The bounds measured here are those of the sample, not of the current text.
            paint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);

            // The larger of the half-width and half-height, each plus padding, is taken as a
            // half-side, and multiplying it by √2 gives the radius of a circle around that square.
            // With bounds 20x14 and padding 4, max(14, 11) = 14 and sqrt(392) = 19, so the view
            // measures 38x38.
            float sampleLarger = Math.max(
                    textBounds.width() / 2f + getPaddingLeft(),
                    textBounds.height() / 2f + getPaddingTop());
            int diameter = (int)Math.sqrt(2 * sampleLarger * sampleLarger);

            setMeasuredDimension(diameter * 2, diameter * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (!StringUtils.isEmpty(text) && !"0".equals(text)) {
            // Both the center and the radius use half the width, which matches the height because
            // onMeasure made the view square.
            float center = getWidth() / 2f;
            canvas.drawCircle(center, center, center, paint);
        }

        // The text is drawn after the circle so that it sits on top.
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Visibility follows the text, and GONE frees the layout space when there is nothing to
        // show.
        if (StringUtils.isEmpty(text.toString()) || "0".equals(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        super.setText(text, type);
    }

    /**
     * Return the color used to render the filled area.
     *
     * @return The color used to render the filled area.
     */
    public int getFilledColor() {
        return filledColor;
    }

    /**
     * Set the color used to render the filled area.
     *
     * @param color The color used to render the filled area.
     */
    public void setFilledColor(int color) {
        filledColor = color;
        paint.setColor(color);
        // Schedules a redraw on the next animation frame so the new color appears.
        ViewCompat.postInvalidateOnAnimation(this);
    }
    
    public void setBeacon(int count) {
    	// Clamps to 0..99: a count of 150 shows "99", and negative counts become "0", which hides
    	// the badge.
    	if (count >= 99) {
    		count = 99;
    	} else if (count <= 0) {
    		count = 0;
    	}
    	setBeacon("" + count);
    }
    

    public void setBeacon(String count) {
    	setText(count);
    }
}
