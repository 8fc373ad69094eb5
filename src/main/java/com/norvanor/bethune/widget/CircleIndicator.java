/*
 * Draws a horizontal row of equal dots as a custom View, with one dot in a highlight color. Sizes
 * and colors come from the CircleIndicator styled attributes when the view is built, and setters
 * can change them later, each scheduling a redraw. onMeasure sizes the view to fit the configured
 * dots plus padding. onDraw then walks the dots from left to right with one shared Paint, changing
 * only its color for each dot.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.norvanor.bethune.R;

public class CircleIndicator extends View {
    private int circleCount = 0; //圆点数量
    private int strokeColor;   //选中圆点颜色
    private int filledColor; //未选中圆点颜色
    private int radius; //圆点半径
    private int selectedIndicator = 0; //当前项目下标
    private int borderWidth; //描边宽度
    private int gapBetweenCircle; //圆点之间的间隔
    /**
     * Shared by every dot. Its stroke width follows borderWidth, and its style and color are set
     * again for each dot in onDraw, so nothing carries over from one dot to the next.
     */
    private Paint paint;

    public CircleIndicator(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }


    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Called from every constructor. A null AttributeSet still works: then only defStyle and the
     * fallback values below apply.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleIndicator, defStyle, 0);
        circleCount = typedArray.getInt(R.styleable.CircleIndicator_ci_circleCount, 0);
        strokeColor = typedArray.getColor(R.styleable.CircleIndicator_ci_strokeColor, Color.BLUE);
        filledColor = typedArray.getColor(R.styleable.CircleIndicator_ci_filledColor, Color.WHITE);
        // The fallback dimensions are raw pixels, not dp: a 10 px radius, a 3 px border and a 5 px
        // gap.
        radius = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_radius, 10);
        selectedIndicator = typedArray.getInt(R.styleable.CircleIndicator_ci_selectedIndicator, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_borderWidth, 3);
        gapBetweenCircle = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_gapBetweenCircle, 5);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL_AND_STROKE in onDraw strokes centered on the outline, so each dot reaches half this
        // width beyond radius.
        paint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The incoming specs are ignored. Width is every diameter plus the gaps between dots, and
        // height is one diameter, both plus padding. For example, radius 10, gap 5, 3 dots and no
        // padding give 60 + 10 = 70 by 20.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + radius * 2 * circleCount + (gapBetweenCircle * (circleCount - 1)), getPaddingTop() + getPaddingBottom() + radius*2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingLeft();
        float cy = getHeight() / 2f;

        //draw circle
        for (int i = 0; i < circleCount; i++) {
            // Each dot's slot is one diameter plus one gap wide, and cx is the slot's left edge.
            // With radius 10 and gap 5, the third dot (i = 2) starts at 50 and is centered at 60.
            float cx = paddingTop + ((radius*2 + gapBetweenCircle) * i);
            // Only the index equal to selectedIndicator gets strokeColor. A negative or too-large
            // index leaves every dot in filledColor.
            if(selectedIndicator == i) {
                //filled circle
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(strokeColor);
            } else {
                //filled circle
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(filledColor);
            }
            canvas.drawCircle(cx + radius, cy, radius, paint);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // GETTER/SETTER
    ///////////////////////////////////////////////////////////////////////////
    public int getCircleCount() {
        return circleCount;
    }

    /**
     * Only schedules a redraw on the next animation frame. No new layout is requested, so the
     * measured width stays until something else starts a measure pass. The same holds for
     * setRadius and setGapBetweenCircle.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getFilledColor() {
        return filledColor;
    }

    public void setFilledColor(int filledColor) {
        this.filledColor = filledColor;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getSelectedIndicator() {
        return selectedIndicator;
    }

    public void setSelectedIndicator(int selectedIndicator) {
        this.selectedIndicator = selectedIndicator;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        paint.setStrokeWidth(borderWidth);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public int getGapBetweenCircle() {
        return gapBetweenCircle;
    }

    public void setGapBetweenCircle(int gapBetweenCircle) {
        this.gapBetweenCircle = gapBetweenCircle;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
