/*
 * Draws a horizontally scrollable chart from a LineData object: a filled band between two
 * reference curves, the user's own points, axis titles, labels, grid lines and a tap marker.
 * setLineData stores the data and its first two datasets and requests layout. onMeasure then loads
 * the x and y labels to fix value ranges and height, and onSizeChanged, re-run from onLayout,
 * derives the plot, data and axis rectangles. onDraw and the touch handlers share scrollOffset and
 * the toScreenX/toScreenY mappings, so dragging, flinging and tap hit-testing all line up with
 * what is drawn.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.widget.chart.RsLineData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ChartView extends View {
    public static final String TAG = ChartView.class.getSimpleName();

    /**
     * Drawn one character per line, stacked downward just right of the axis outline, at the height
     * of the baby curve at the visible right edge; see drawYLabels.
     */
    public static final String[] NORMAL_RANGE_LABELS = new String[]{"正", "常", "范", "围"};
    private static final int[] POWERS_OF_TEN = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000 };
    /**
     * Horizontal scroll translation in pixels for grid, curves and user points. Touch handling
     * keeps it between axisRect.width() − dataRect.width() and 0, e.g. 500 − 800 gives −300..0;
     * when the data is narrower than the axis it stays 0.
     */
    private int scrollOffset = 0;
    /**
     * value range of the plotted content.
     */
    private RectF contentBounds = new RectF();
    //the rect that can be drawn the charts.
    private Rect plotRect = new Rect();

    //area spanned by all x labels, may be wider than the visible axis area
    private Rect dataRect = new Rect();
    /**
     * Same left, top and right as plotRect but ending xLabelOffset above its bottom; outlined in
     * onDraw and used as the clip for curves, user points and grid lines.
     */
    private Rect axisRect = new Rect();
    /**
     * Shared scratch rectangle for text measurement; each use measures into it right before
     * reading it.
     */
    private Rect textBounds = new Rect();
    /**
     * Values of the first and last y label, set in onMeasure; the first label is taken as the
     * minimum, so ascending labels put minY at the bottom of the data area.
     */
    private float minY;
    private float maxY;
    private Paint textPaint;
    private Paint gridPaint;
    private Paint fillPaint;
    private Paint axisPaint;
    /**
     * Rebuilt on every draw: drawCharts resets the mother and baby paths and drawUserData resets
     * userPath.
     */
    private Path motherPath;
    private Path babyPath;
    private Path userPath;
    /**
     * Label strings loaded from the data in onMeasure; besides being drawn they are parsed with
     * Float.valueOf as axis values, so each must be numeric or Float.valueOf throws
     * NumberFormatException.
     */
    private List<String> xLabels = new ArrayList<>();
    private List<String> yLabels = new ArrayList<>();

    /**
     * Chooses the curve style in drawCharts; read on every draw with data, where a null value
     * makes the enum switch throw NullPointerException, so setDataTypeAndFamilyMember has to be
     * called first.
     */
    private FamilyMember familyMember;

    private LineData lineData;
    private float minX;
    private float maxX;
    /**
     * Entry lists of the first (mother) and second (baby) dataset; the draw methods read them at
     * the same indices as xLabels.
     */
    private List<Entry> babyEntries = new ArrayList<>();
    private List<Entry> motherEntries = new ArrayList<>();
    private float[] cubicBuffer;
    private float[] cubicBufferAlt;
    private float[] scratchPoint = new float[2];

    private int textColor;
    private int gridColor;
    private int fillColor;
    private int axisColor;
    private float axisStrokeWidth;
    private int textSize;
    /**
     * horizontal distance in pixels between two x labels.
     */
    private int stepX;

    /**
     * the space below the data area reserved for the x labels.
     */
    private int xLabelOffset;

    /**
     * vertical distance in pixels between two y labels.
     */
    private int stepY;

    /**
     * the offset between left boundary and content.
     */
    private int plotLeftInset;
    private int lineStrokeWidth;
    private int bufferPointCount = 5;

    private String yTitle = "体重(公斤)";
    private String xTitle = "宝妈孕周";

    // width of one normal range label character
    private int labelWidth;
    /**
     * Measured heights of yTitle and xTitle; they set the space reserved above and below the plot
     * in onMeasure and onSizeChanged.
     */
    private int titleHeight;
    private int subtitleHeight;
    /**
     * Horizontal gap between the plot's left edge and the y labels, and between the axis outline
     * and the normal-range labels on the right.
     */
    private int labelGap = 10;
    //the gap between the y title and the plot content
    private int topGap = 10;
    //the bottom gap between plot content and xTitle
    private int bottomGap = 10;
    /**
     * One popup reused for every tap; handleTap dismisses it before looking for a hit.
     */
    private PopupWindow markerPopup;
    private TextView markerText;

    private CollectedDataType dataType;
    /**
     * User points as flattened x, y pairs in the same units as the axis labels; an odd trailing
     * value is ignored because the loops run to length / 2.
     */
    private float[] userData = new float[0];
    private EdgeEffectCompat leftEdgeEffect;
    private EdgeEffectCompat topEdgeEffect;
    private EdgeEffectCompat rightEdgeEffect;
    private EdgeEffectCompat bottomEdgeEffect;
    private int userPointColor;
    private int userLineColor;
    private Paint userLinePaint;
    private Paint userPointPaint;
    /**
     * Runs fling animations; computeScroll copies its current x into scrollOffset each frame.
     */
    private OverScroller scroller;
    /**
     * Radius of the drawn user points and half the side of the square hit area in handleTap.
     */
    private int pointRadius = 5;
    private VelocityTracker velocityTracker;
    /**
     * Finger x of the last handled event, so each move scrolls by the delta since then.
     */
    private float lastTouchX;

    /**
     * Each of the three constructors passes into readAttributes, so paints, paths, scroller and
     * popup exist however the view is created.
     */
    public ChartView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes not set in XML or the style fall back to the defaults given here;
        // getDimensionPixelSize returns those defaults as raw pixels, not dp.
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView, defStyle, 0);
        textColor = array.getColor(R.styleable.ChartView_cv_textColor, Color.BLACK);
        gridColor = array.getColor(R.styleable.ChartView_cv_gridColor, Color.LTGRAY);
        fillColor = array.getColor(R.styleable.ChartView_cv_fillColor, Color.CYAN);
        userLineColor = array.getColor(R.styleable.ChartView_cv_userLineColor, Color.CYAN);
        userPointColor = array.getColor(R.styleable.ChartView_cv_userPointColor, Color.CYAN);
        lineStrokeWidth = array.getDimensionPixelSize(R.styleable.ChartView_cv_lineStrokeWidth, 5);
        stepX  = array.getDimensionPixelSize(R.styleable.ChartView_cv_stepX, 20);
        plotLeftInset = array.getDimensionPixelSize(R.styleable.ChartView_cv_plotLeftInset, 20);
        xLabelOffset = array.getDimensionPixelSize(R.styleable.ChartView_cv_xLabelOffset, 20);
        stepY = array.getDimensionPixelSize(R.styleable.ChartView_cv_stepY, 20);
        textSize = array.getDimensionPixelSize(R.styleable.ChartView_cv_textSize, 20);
        axisStrokeWidth = array.getDimensionPixelSize(R.styleable.ChartView_cv_axisStrokeWidth, 1);
        axisColor = array.getColor(R.styleable.ChartView_cv_axisColor, Color.LTGRAY);
        yTitle = array.getString(R.styleable.ChartView_cv_yTitle);
        xTitle =  array.getString(R.styleable.ChartView_cv_xTitle);
        pointRadius = array.getDimensionPixelSize(R.styleable.ChartView_cv_pointRadius, 5);

        cubicBuffer = new float[bufferPointCount * 2];
        cubicBufferAlt = new float[bufferPointCount * 2];

        // Recycled once every value has been read; nothing below reads from the array.
        array.recycle();

        // getString returns null for an absent attribute, so the titles fall back here;
        // measureLabels and drawAxisTitles call methods on them and need non-null strings.
        if (yTitle == null) {
            yTitle = "体重(公斤)";
        }
        if (xTitle == null) {
            xTitle = "宝妈孕周";
        }

        // Paints are built from the colors just read, so this has to run after the attribute
        // reads.
        initPaints();
        initPaths();

        scroller = new OverScroller(context);
        bottomEdgeEffect = new EdgeEffectCompat(context);
        leftEdgeEffect = new EdgeEffectCompat(context);
        topEdgeEffect = new EdgeEffectCompat(context);
        rightEdgeEffect = new EdgeEffectCompat(context);

        // The marker layout is inflated without a parent and wrapped in a content-sized popup;
        // handleTap later fills its text view and positions it.
        View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout.popup_chart_marker, null, false);
        markerPopup = new PopupWindow(markerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        markerPopup.setOutsideTouchable(true);
        markerPopup.setTouchable(true);
        markerPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_border));
        markerText = (TextView) markerLayout.findViewById(R.id.tv_chart_marker);
    }

    /**
     * init all paints(included text paint and line paint) with configured color attributes.
     */
    private void initPaints() {
        // Shared by all text drawing; its alignment is switched between uses, so each draw method
        // sets it before drawing.
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        gridPaint = new Paint();
        gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(axisStrokeWidth);
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);

        // User line and point strokes are fixed at 5 px rather than taken from attributes.
        userLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        userLinePaint.setColor(userLineColor);
        userLinePaint.setStrokeWidth(5);
        userLinePaint.setStyle(Paint.Style.FILL);

        userPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        userLinePaint.setStyle(Paint.Style.STROKE);
        userPointPaint.setColor(userPointColor);
        userPointPaint.setStrokeWidth(5);
    }

    private void initPaths() {
        motherPath = new Path();
        babyPath = new Path();
        userPath = new Path();
        // The mother and baby paths serve as clip regions, where this fill rule decides which
        // enclosed areas count as inside.
        motherPath.setFillType(Path.FillType.EVEN_ODD);
        babyPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * calculate fixed values for xTitle, yTitle, label.
     */
    private void measureLabels() {
        // Only the first normal-range character is measured; its width is what onSizeChanged
        // reserves at the right of the plot for the whole vertical stack.
        textPaint.getTextBounds(NORMAL_RANGE_LABELS[0], 0, NORMAL_RANGE_LABELS[0].length(), textBounds);
        labelWidth = textBounds.width();

        textPaint.getTextBounds(yTitle, 0, yTitle.length(), textBounds);
        titleHeight = textBounds.height();

        textPaint.getTextBounds(xTitle, 0, xTitle.length(), textBounds);
        subtitleHeight = textBounds.height();
    }

    // Update view after size change
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged");

        //init all rect for drawing content later
        plotRect.set(getPaddingLeft() + plotLeftInset, getPaddingTop() + titleHeight + topGap,
                getWidth() - getPaddingRight() - labelWidth, getHeight() - getPaddingBottom() - subtitleHeight - bottomGap
        );

        // The data area is stepX pixels per label gap wide regardless of view width, e.g. 41
        // labels with stepX 20 give 800 px, so it can be wider than axisRect and is reached by
        // scrolling. Its bottom leaves xLabelOffset for the x labels.
        dataRect.set(plotRect.left, plotRect.top,
                plotRect.left + stepX * (xLabels.size() - 1), plotRect.bottom - xLabelOffset);
        axisRect.set(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom - xLabelOffset);

        //init content bounds
        if (lineData != null) {
            // toScreenY divides by contentBounds.height(), which is bottom − top = maxY − minY;
            // before data arrives the rect stays empty.
            contentBounds.left = minX;
            contentBounds.top = minY;
            contentBounds.right = (maxX - minX) * plotRect.width() / dataRect.width();
            contentBounds.bottom = maxY;
        }
    }

    // onMeasure may reload the labels without a size change, so the rects are rebuilt on layout.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passing the current size as both new and old size just re-runs the rectangle setup with
        // the freshly loaded labels.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure the fixed values.
        measureLabels();
        //if no data, the minimum height will be set to 100dp
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        //update labels after data provided.
        if (lineData != null) {
            // The labels are reloaded on every measure pass; clearing first keeps repeated passes
            // from appending duplicates.
            xLabels.clear();
            yLabels.clear();

            xLabels.addAll(lineData.getXVals());
            // The last x label is taken as maxX and the first as minX, so the labels are read as
            // sorted ascending.
            maxX = Float.valueOf(xLabels.get(xLabels.size() - 1));
            minX = Float.valueOf(xLabels.get(0));

            // The y labels come from RsLineData, so the data given to setLineData has to be that
            // subclass or this cast throws ClassCastException.
            yLabels.addAll(((RsLineData) lineData).getYVals());
            maxY = Float.valueOf(yLabels.get(yLabels.size() - 1));
            minY = Float.valueOf(yLabels.get(0));
        }

        // Asks for room for the paddings, the left inset, the normal-range labels and a 100 dp
        // plot, then lets resolveSize apply the parent's width spec.
        int width = Math.max(getSuggestedMinimumWidth(),
                resolveSize(getPaddingLeft() + minHeight + plotLeftInset + labelWidth + getPaddingRight(), widthMeasureSpec));
        // Height ignores heightMeasureSpec: it is the fixed reserves plus stepY per y label gap,
        // so after layout dataRect is exactly stepY × (n − 1) tall, e.g. 5 labels with stepY 20
        // give 80 px. That keeps drawGrid's stepY-based labels level with its value-based grid
        // lines when the labels are evenly spaced.
        int height = getPaddingBottom() + getPaddingTop() + xLabelOffset + titleHeight + topGap + subtitleHeight + bottomGap;

        if (yLabels.size() > 0) {
            height += stepY * (yLabels.size() - 1);
        } else {
            // Without labels the plot gets the 100 dp minimum height.
            height += minHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline and normal-range labels come after the clip is restored, so the labels can
        // sit right of axisRect.
        super.onDraw(canvas);
        //step 1 : draw axis titles
        drawAxisTitles(canvas);

        //step 2 : draw grids
        drawGrid(canvas);

        //step 3 : draw contents
        int original = canvas.save();
        // Curves are clipped to the plot so scrolled content cannot spill over the titles or y
        // labels.
        canvas.clipRect(plotRect);

        drawCharts(canvas);
        canvas.restoreToCount(original);

        //step 4 : draw outlines
        canvas.drawRect(axisRect, axisPaint);

        //step 5: draw label
        drawYLabels(canvas);
    }

    /**
     * Places the normal-range labels beside the axis at the height of the baby curve at the
     * visible right edge. That edge in content pixels is axisRect.width() plus the scrolled
     * distance, which stepX turns into a fractional entry index; e.g. width 500 scrolled by −300
     * gives 800 px, index 40 with stepX 20. Each character's height is added before drawing it, so
     * the stack starts just below the curve. With no baby entries the value falls back to 0.
     */
    private void drawYLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.LEFT);

        float x = axisRect.width() + Math.abs(scrollOffset);
        float xInEntry = x * 1f / stepX;

        float y = toScreenY(interpolateValue(babyEntries, xInEntry));

        for (String label : NORMAL_RANGE_LABELS) {
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            y += textBounds.height();
            canvas.drawText(label, axisRect.right + labelGap, y, textPaint);
        }
    }

    /**
     * draw xTitle, yTitle at right location.
     * @param canvas will be drawn on this canvas.
     */
    private void drawAxisTitles(Canvas canvas) {
        //draw y title
        textPaint.setTextAlign(Paint.Align.LEFT);
        // xTitle is measured first so its width can right-align it to plotRect.right; yTitle's
        // baseline sits title height below the top padding and xTitle's on the bottom padding.
        textPaint.getTextBounds(xTitle, 0, xTitle.length(), textBounds);
        canvas.drawText(yTitle, getPaddingLeft(), getPaddingTop() + titleHeight, textPaint);

        //draw x title
        canvas.drawText(xTitle, plotRect.right - textBounds.width(), getHeight() - getPaddingBottom(), textPaint);
    }

    /**
     * Draws the reference band with straight segments between entries, one point per x label for
     * each curve.
     */
    private void drawMotherCurve(Canvas canvas) {
        int original = canvas.save();

        //set up clip and offset
        canvas.clipRect(axisRect);
        // The clip is set before the translation, so it stays on the visible axis area while the
        // content beneath shifts by scrollOffset.
        canvas.translate(scrollOffset, 0);

        //begin from the first data element
        float startX = toScreenX(Float.valueOf(xLabels.get(0)));
        // Both paths start at the first x label; the loop below runs over motherEntries while
        // reading babyEntries and xLabels at the same index.
        float startY = toScreenY(motherEntries.get(0).getVal());

        motherPath.moveTo(startX, startY);

        startY = toScreenY(babyEntries.get(0).getVal());
        babyPath.moveTo(startX, startY);

        //draw both curves as straight segments
        for (int index = 1; index < motherEntries.size(); index++) {
            float currentX = toScreenX(Float.valueOf(xLabels.get(index)));
            float currentY = toScreenY(motherEntries.get(index).getVal());

            motherPath.lineTo(currentX, currentY);

            currentY = toScreenY(babyEntries.get(index).getVal());
            babyPath.lineTo(currentX, currentY);
        }
        // Closing to the bottom corners of dataRect turns each curve into the area beneath it,
        // which the clip operations below rely on.
        motherPath.lineTo(dataRect.right, dataRect.bottom);
        motherPath.lineTo(dataRect.left, dataRect.bottom);
        motherPath.close();

        babyPath.lineTo(dataRect.right, dataRect.bottom);
        babyPath.lineTo(dataRect.left, dataRect.bottom);
        babyPath.close();

        //fill the area between the two curves
        canvas.clipPath(babyPath);
        // The area under the baby curve minus the area under the mother curve leaves only the band
        // above the mother curve and below the baby curve, which fillPaint then fills.
        canvas.clipPath(motherPath, Region.Op.DIFFERENCE);
        canvas.drawPath(babyPath, fillPaint);

        canvas.restoreToCount(original);
    }

    /**
     * Same band as drawMotherCurve, but each curve is a chain of cubic Béziers through the entry
     * points. Each segment ends at the current point; its first control point is the previous
     * point pushed by 0.16 × (current − point before previous), its second the current point
     * pulled back by 0.16 × (next − previous). At the ends a missing neighbour is replaced by the
     * point itself.
     */
    private void drawBabyCurve(Canvas canvas) {
        int original = canvas.save();

        // Tension of the smoothing; 0 would give straight segments. Example: previous (100, 200),
        // current (120, 180), before-previous (80, 210), next (140, 170) give control points
        // (106.4, 195.2) and (113.6, 184.8).
        float step = 0.16f;

        // The point count comes from the data's x values, and xLabels and both entry lists are
        // read at these indices.
        int count = lineData.getXValCount();

        // A three-point window shifts each iteration: the NaN markers make the lists be read only
        // on the first pass, afterwards current takes the computed next point and previous and
        // before-previous follow.
        float prevPrevX = Float.NaN;
        float prevPrevY = Float.NaN;
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float curX = Float.NaN;
        float curY = Float.NaN;

        for (int index = 0; index < count; ++index) {
            if (Float.isNaN(curX)) {
                curX = toScreenX(Float.valueOf(xLabels.get(index)));
                curY = toScreenY(motherEntries.get(index).getVal());
            }

            // Prev
            float previousX;
            float previousY;
            if (Float.isNaN(prevX)) {
                if (index > 0) {
                    previousX = toScreenX(Float.valueOf(xLabels.get(index - 1)));
                    previousY = toScreenY(motherEntries.get(index - 1).getVal());
                } else {
                    previousY = curY;
                    previousX = curX;
                }
            } else {
                previousY = prevY;
                previousX = prevX;
            }

            // PrevPrev
            if (Float.isNaN(prevPrevX)) {
                if (index > 1) {
                    prevPrevX = toScreenX(Float.valueOf(xLabels.get(index - 2)));
                    prevPrevY = toScreenY(motherEntries.get(index - 2).getVal());
                } else {
                    prevPrevY = previousY;
                    prevPrevX = previousX;
                }
            }

            // Next
            float nextX;
            float nextY;
            if (index < count - 1) {
                nextX = toScreenX(Float.valueOf(xLabels.get(index + 1)));
                nextY = toScreenY(motherEntries.get(index + 1).getVal());
            } else {
                nextY = curY;
                nextX = curX;
            }

            // The first point only starts the path; each later point adds one curve segment ending
            // there.
            if (index == 0) {
                // Start the path
                motherPath.moveTo(curX, curY);
            } else {
                float cpX1 = previousX + (curX - prevPrevX) * step;
                float cpY1 = previousY + step * (curY - prevPrevY);
                float cpX2 = curX - step * (nextX - previousX);
                float cpY2 = curY - step * (nextY - previousY);

                // Execute the draw
                motherPath.cubicTo(cpX1, cpY1, cpX2, cpY2, curX, curY);
            }

            // Shift the window for the next point.
            prevY = curY;
            prevX = curX;
            prevPrevY = previousY;
            prevPrevX = previousX;
            curY = nextY;
            curX = nextX;
        }

        // Closed down to the bottom corners of dataRect, like the straight version, so the path
        // encloses the area under the curve.
        motherPath.lineTo(dataRect.right, dataRect.bottom);
        motherPath.lineTo(dataRect.left, dataRect.bottom);
        motherPath.close();

        // The baby curve repeats the same window walk over babyEntries with its own state.
        float babyPrevPrevX = Float.NaN;
        float babyPrevPrevY = Float.NaN;
        float babyPrevX = Float.NaN;
        float babyPrevY = Float.NaN;
        float babyCurX = Float.NaN;
        float babyCurY = Float.NaN;

        for (int index = 0; index < count; ++index) {
            if (Float.isNaN(babyCurX)) {
                babyCurX = toScreenX(Float.valueOf(xLabels.get(index)));
                babyCurY = toScreenY(babyEntries.get(index).getVal());
            }

            // Prev
            float previousX;
            float previousY;
            if (Float.isNaN(babyPrevX)) {
                if (index > 0) {
                    previousX = toScreenX(Float.valueOf(xLabels.get(index - 1)));
                    previousY = toScreenY(babyEntries.get(index - 1).getVal());
                } else {
                    previousY = babyCurY;
                    previousX = babyCurX;
                }
            } else {
                previousY = babyPrevY;
                previousX = babyPrevX;
            }

            // PrevPrev
            if (Float.isNaN(babyPrevPrevX)) {
                if (index > 1) {
                    babyPrevPrevX = toScreenX(Float.valueOf(xLabels.get(index - 2)));
                    babyPrevPrevY = toScreenY(babyEntries.get(index - 2).getVal());
                } else {
                    babyPrevPrevY = previousY;
                    babyPrevPrevX = previousX;
                }
            }

            // Next
            float nextX;
            float nextY;
            if (index < count - 1) {
                nextX = toScreenX(Float.valueOf(xLabels.get(index + 1)));
                nextY = toScreenY(babyEntries.get(index + 1).getVal());
            } else {
                nextY = babyCurY;
                nextX = babyCurX;
            }

            if (index == 0) {
                // Start the path
                babyPath.moveTo(babyCurX, babyCurY);
            } else {
                float cpX1 = previousX + (babyCurX - babyPrevPrevX) * step;
                float cpY1 = previousY + step * (babyCurY - babyPrevPrevY);
                float cpX2 = babyCurX - step * (nextX - previousX);
                float cpY2 = babyCurY - step * (nextY - previousY);

                // Execute the draw
                babyPath.cubicTo(cpX1, cpY1, cpX2, cpY2, babyCurX, babyCurY);
            }

            babyPrevY = babyCurY;
            babyPrevX = babyCurX;
            babyPrevPrevY = previousY;
            babyPrevPrevX = previousX;
            babyCurY = nextY;
            babyCurX = nextX;
        }

        babyPath.lineTo(dataRect.right, dataRect.bottom);
        babyPath.lineTo(dataRect.left, dataRect.bottom);
        babyPath.close();

        //fill the area between the two curves
        canvas.translate(scrollOffset, 0);
        canvas.clipPath(babyPath);
        canvas.clipPath(motherPath, Region.Op.DIFFERENCE);
        canvas.drawPath(babyPath, fillPaint);
        canvas.restoreToCount(original);
    }

    /**
     * Draws the user's points as a polyline in data units, then a circle on each point; the clip
     * to axisRect comes before the scroll translation so it stays fixed on screen.
     */
    private void drawUserData(Canvas canvas) {
        userPath.reset();
        int original = canvas.save();

        //set up clip and offset
        canvas.clipRect(axisRect);
        canvas.translate(scrollOffset, 0);

        // Pairs are read as userData[2i] for x and userData[2i + 1] for y; an empty array draws
        // nothing.
        for (int index = 0; index < userData.length / 2; index ++) {
            if (index == 0) {
                float x = toScreenX(userData[index * 2 + 0]);
                float y = toScreenY(userData[index * 2 + 1]);
                userPath.moveTo(x, y);
            } else {
                float x = toScreenX(userData[index * 2 + 0]);
                float y = toScreenY(userData[index * 2 + 1]);
                userPath.lineTo(x, y);
            }
        }
        canvas.drawPath(userPath, userLinePaint);

        // Circles are drawn in a second pass so they sit on top of the whole line.
        for (int index = 0; index < userData.length / 2; index ++) {
            if (index == 0) {
                float x = toScreenX(userData[index * 2 + 0]);
                float y = toScreenY(userData[index * 2 + 1]);
                userPath.moveTo(x, y);
                canvas.drawCircle(x, y, pointRadius, userPointPaint);
            } else {
                float x = toScreenX(userData[index * 2 + 0]);
                float y = toScreenY(userData[index * 2 + 1]);
                userPath.lineTo(x, y);
                canvas.drawCircle(x, y, pointRadius, userPointPaint);
            }
        }
        canvas.restoreToCount(original);
    }

    /**
     * draw mother range and baby range
     * @param canvas will be drawn on this canvas.
     */
    private void drawCharts(Canvas canvas) {
        //content is not ready with illegal data!
        if (isDataEmpty()) {
            return;
        }

        // Both paths are reset here because the curve methods only append to them.
        motherPath.reset();
        babyPath.reset();

        // MOTHER draws straight segments and BABY smoothed curves; any other member draws no band,
        // but user points are still drawn.
        switch (familyMember) {
            case MOTHER:
                drawMotherCurve(canvas);
                break;
            case BABY:
                drawBabyCurve(canvas);
                break;
            default:
                break;
        }

        drawUserData(canvas);
    }

    /**
     * Treats x as a fractional entry index and returns the value there by linear interpolation
     * between neighbouring entries, e.g. x = 3.5 between values 60 and 62 gives 61. Returns 0 for
     * an empty list; positions past the end return the last entry's value.
     */
    private float interpolateValue(List<Entry> entries, float x) {
        float result = 0f;
        if (CollectionUtils.isEmpty(entries)) {
            return result;
        }
        // left is the whole part of x; the interpolating branch runs only when x has a fraction.
        int left  = (int) x;
        float percent = 0;
        if (x > left) {
            // clamp to the last entry
            for (;left >= entries.size(); left --){

            }
            Entry leftEntry = entries.get(left);
            int right;
            Entry rightEntry;
            // At the last entry the right neighbour is the entry itself, which makes percent 0 and
            // returns that entry's value.
            if (left + 1 < entries.size()){
                right = left + 1;
                rightEntry = entries.get(right);
            } else {
                rightEntry = leftEntry;
            }
            float leftY = leftEntry.getVal();
            float rightY = rightEntry.getVal();
            float leftX = leftEntry.getXIndex();
            float rightX = rightEntry.getXIndex();
            // percent uses the entries' own x indices, so it matches x only when each entry's
            // xIndex equals its list position; equal indices give 0.
            percent = rightX > leftX ? (x - leftX) / (rightX - leftX) : 0;
            result = percent * (rightY - leftY) + leftY;
        } else {
            if (left < entries.size()) {
                result = entries.get(left).getVal();
            } else {
                result = entries.get(entries.size() - 1).getVal();
            }
        }

        return result;
    }

    /**
     * Consumes every event and returns true, so a drag sequence stays with this view. Down stops
     * any fling and may show the tap marker, move scrolls by the finger delta, up or cancel may
     * start a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stopping the scroller freezes a running fling at its current offset so the new
                // drag starts from there.
                scroller.forceFinished(true);
                lastTouchX = x;

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                handleTap(event);
                return true;
            }


            case MotionEvent.ACTION_MOVE: {
                velocityTracker.addMovement(event);
                // Moving the finger right gives a positive delta and shifts content right; the
                // upper bound 0 is applied last, so data narrower than the axis stays at 0.
                scrollOffset = (int) -(lastTouchX - x) + scrollOffset;

                if (scrollOffset < axisRect.width() - dataRect.width()) {
                    scrollOffset = axisRect.width() - dataRect.width();
                }

                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                lastTouchX = x;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //fling when the horizontal velocity is large enough
                velocityTracker.computeCurrentVelocity(1000);

                float vel = velocityTracker.getXVelocity();
                // Only flings faster than 600 px/s in either direction; the range matches the drag
                // clamp, with the lower bound capped at 0 for narrow data.
                if (vel > 600) {
                    scroller.fling(scrollOffset, 0, (int) vel, 0, Math.min(axisRect.width() - dataRect.width(), 0), 0, 0, 0, 0, 0);
                }
                if (vel < -600) {
                    scroller.fling(scrollOffset, 0, (int) vel, 0, Math.min(axisRect.width() - dataRect.width(), 0), 0, 0, 0, 0, 0);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            default:
                break;
        }

        // Redraw on the next frame; computeScroll then follows any fling just started.
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }
    /**
     * draw grid lines and labels in the axis.
     * @param canvas will be drawn on this canvas.
     */
    private void drawGrid(Canvas canvas) {
        //save and clip grid
        int saveCount = canvas.save();
        // X labels and grid lines scroll with the content; the clip is set before the translation
        // so labels slide under the fixed plot edges.
        canvas.clipRect(plotRect);
        canvas.translate(scrollOffset, 0);

        //no data, no label or grid lines
        if (isDataEmpty()) {
            canvas.restoreToCount(saveCount);
            return;
        }

        textPaint.setTextAlign(Paint.Align.LEFT);

        // The x label baseline is dataRect.bottom + xLabelOffset, i.e. plotRect.bottom, so the
        // labels fill the band reserved below the data area.
        float labelEndY = dataRect.bottom + xLabelOffset;
        for (int index = 0; index < xLabels.size(); index ++) {
            // The first label starts at the left edge and the last ends at the right edge so
            // neither is cut off; middle labels are centred on stepX × index.
            if (index == 0) {
                canvas.drawText(xLabels.get(index), dataRect.left, labelEndY, textPaint);
            } else if (index == xLabels.size() - 1) {
                //last label right align to data rect right bound.
                textPaint.getTextBounds(xLabels.get(index), 0, xLabels.get(index).length(), textBounds);
                canvas.drawText(xLabels.get(index), dataRect.right - textBounds.width(), labelEndY, textPaint);
            } else {
                int labelWidth = (int) textPaint.measureText(xLabels.get(index));
                float centerX = (stepX * index - labelWidth / 2f);
                float x = dataRect.left + centerX;
                canvas.drawText(xLabels.get(index), x, labelEndY, textPaint);
            }
        }

        // Restoring before the y labels keeps them fixed while content scrolls; they are
        // right-aligned labelGap left of the plot.
        canvas.restoreToCount(saveCount);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        //draw yAxis label
        for (int index = 0; index < yLabels.size(); index ++) {
            //draw first label(bottom edge) and last label(top edge)
            if (index == 0) {
                // The bottom label's baseline sits on the axis bottom.
                canvas.drawText(yLabels.get(index), plotRect.left - labelGap, plotRect.bottom - xLabelOffset, textPaint);
            } else if (index == yLabels.size() - 1) {
                textPaint.getTextBounds(yLabels.get(index), 0, yLabels.get(index).length(), textBounds);
                int textHeight = textBounds.height();

                // The top label is moved down by its own height so it stays inside the plot top.
                canvas.drawText(yLabels.get(index), plotRect.left - labelGap, textHeight + plotRect.top, textPaint);
            } else {
                textPaint.getTextBounds(yLabels.get(index), 0, yLabels.get(index).length(), textBounds);
                int textHeight = textBounds.height();

                // Middle labels are centred stepY × index above the axis bottom, e.g. index 2 with
                // stepY 20 is 40 px up, then shifted down by half the text height.
                canvas.drawText(yLabels.get(index), plotRect.left - labelGap, textHeight / 2f + (plotRect.bottom - xLabelOffset - stepY * index), textPaint);
            }
        }

        // Grid lines get the tighter axisRect clip and are placed by value through toScreenX and
        // toScreenY; only interior labels get a line.
        saveCount = canvas.save();
        canvas.clipRect(axisRect);
        canvas.translate(scrollOffset, 0);
        //draw horizontal grid lines
        for (int index = 1; index <  yLabels.size() - 1; index ++) {
            float labelValue = Float.valueOf(yLabels.get(index));
            float y = toScreenY(labelValue);
            canvas.drawLine(dataRect.left, y, dataRect.right, y, gridPaint);
        }

        for (int index = 1; index <  xLabels.size() - 1; index ++) {
            float labelValue = Float.valueOf(xLabels.get(index));
            float x = toScreenX(labelValue);
            canvas.drawLine(x, dataRect.bottom, x, dataRect.top, gridPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Maps a value linearly from minX..maxX onto dataRect.left..right, e.g. minX 0, maxX 40, left
     * 60, width 800 put 10 at 260. scrollOffset is not included; callers translate the canvas or,
     * in handleTap, add it by hand.
     */
    private float toScreenX(float x) {
        return dataRect.left + ((x - minX) * 1f / (maxX - minX)) * dataRect.width();
    }

    /**
     * Maps minY to dataRect.bottom and maxY to its top, e.g. labels 40 to 80 on a 400 px tall area
     * put 60 at 200 px above the bottom.
     */
    private float toScreenY(float y) {
        return dataRect.bottom - (y - minY) / contentBounds.height() * dataRect.height();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Sets the data values, normally should be pass in a LineData object.
     * @param data pass in the completed data object.
     */
    public void setLineData(LineData data) {
        this.lineData = data;

        // The first dataset is taken as the mother curve and the second as the baby curve, so the
        // data needs at least two LineDataSet items; requestLayout makes onMeasure reload the
        // labels and onLayout rebuild the rectangles.
        List<ILineDataSet> dataSets = data.getDataSets();
        LineDataSet motherDataSet = (LineDataSet) dataSets.get(0);
        motherEntries = motherDataSet.getYVals();
        LineDataSet babyDataSet = (LineDataSet) dataSets.get(1);
        babyEntries = babyDataSet.getYVals();
        requestLayout();
        postInvalidate();
    }

    /**
     * sets the titles drawn along the x and y axis.
     *
     * @param xTitle
     * @param yTile
     */
    public void setAxisDesc(String xTitle, String yTile) {
        // Only invalidates: the title heights and the space they reserve are updated by
        // measureLabels on the next measure pass, not by this call.
        this.xTitle = xTitle;
        this.yTitle = yTile;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Nothing is redrawn here; the new member takes effect at the next draw.
     */
    public void setDataTypeAndFamilyMember(CollectedDataType type, FamilyMember member) {
        this.dataType = type;
        this.familyMember = member;
    }

    /**
     * Checked by drawCharts and drawGrid: without data or with either entry list empty, no curves,
     * grid lines or axis labels are drawn.
     */
    private boolean isDataEmpty() {
        return lineData == null ||
                CollectionUtils.isEmpty(motherEntries) ||
                CollectionUtils.isEmpty(babyEntries);
    }

    public void setUserData(float[] userData) {
        // The array is kept as given and read on every draw and tap.
        this.userData = userData;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * shows a marker with the value of the touched user data point.
     * @param event touch event
     */
    private void handleTap(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Only taps inside plotRect are handled; any open marker is closed first, so tapping away
        // from the points hides it.
        if (!plotRect.contains(x, y)) {
            return;
        }

        if (markerPopup.isShowing()) {
            markerPopup.dismiss();
        }

        int[] location = new int[2];
        getLocationOnScreen(location);

        for (int index = 0; index < userData.length / 2; index ++) {
            // Points are drawn on a translated canvas, so scrollOffset is added here to compare
            // with the untranslated touch x; y does not scroll.
            float currentX = toScreenX(userData[index * 2 + 0]) + scrollOffset;
            float currentY = toScreenY(userData[index * 2 + 1]);
            // The hit area is a square of side 2 × pointRadius around the point; the first point
            // hit wins.
            if (x >= currentX - pointRadius && x <= currentX + pointRadius &&
                y >= currentY - pointRadius && y <= currentY + pointRadius) {
                markerText.setText(""  + userData[index * 2 + 1]);
                // Adding the view's on-screen position converts the point to the coordinates
                // passed to showAtLocation.
                int px = (int) (location[0] + currentX);
                int py = (int) (location[1] + currentY);

                markerPopup.showAtLocation(this, Gravity.NO_GRAVITY, px, py);
                return;
            }
        }
    }

    private static class AxisStops {
        float[] stops = new float[0];
    }
}
