// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): a line chart view.
// It draws the data sets of its LineData plainly on a Canvas (fill below a line, the line, circles, values), a left
// y axis with labels and grid, x labels below, the legend and description, and the highlighted entries; a tap
// highlights the nearest entry and tells the OnChartValueSelectedListener. Pinch zooms and a drag scrolls the x
// direction where enabled. Without highlighting a tap is an ordinary click.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private LineData data;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private String description = "Description";
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Callers can configure this axis, but nothing here draws it or uses it for layout or range.
     * MPAndroidChart draws a right y axis by default; this stub draws only the left one.
     */
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private boolean scaleXEnabled = true;
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;
    // the left axis's range in the current draw or touch (measureRange)
    private float rangeMin;
    private float rangeMax;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public LineChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleXEnabled) {
                    return false;
                }
                viewPortHandler.zoomX(detector.getScaleFactor(), detector.getFocusX());
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTapEnabled) {
                    highlightAt(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (dragEnabled && viewPortHandler.getScaleX() > 1f) {
                    viewPortHandler.translateX(-distanceX);
                    invalidate();
                } else if (highlightPerDragEnabled) {
                    highlightAt(e2.getX(), e2.getY());
                }
                return true;
            }
        });
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Removes every data set (and so every entry) of the data; the x labels stay. */
    public void clearValues() {
        data.clearValues();
        highlighted = null;
        invalidate();
    }

    /** Call after the data changed in place: drops highlights the data no longer holds and redraws. */
    public void notifyDataSetChanged() {
        if (highlighted != null && data != null) {
            List<Highlight> kept = new ArrayList<Highlight>();
            for (Highlight h : highlighted) {
                if (h.getDataSetIndex() < data.getDataSetCount()) {
                    kept.add(h);
                }
            }
            highlighted = kept.toArray(new Highlight[kept.size()]);
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    public float getYMin() {
        return data == null ? 0f : data.getYMin();
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    // This plain chart has no y zoom, no bars and no fling after a drag: these four settings change nothing.
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Highlights these entries (null or empty: none); the listener is not told. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Resets zoom and scroll so the whole x range shows. */
    public void fitScreen() {
        viewPortHandler.fitScreen();
        invalidate();
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasEntries = data != null && data.getYValCount() > 0;
        if (!hasEntries || !(highlightPerTapEnabled || dragEnabled)) {
            // Nothing of the chart's own to do with a tap: an ordinary view click (a pinch still zooms).
            if (hasEntries && scaleXEnabled) {
                scaleDetector.onTouchEvent(event);
            }
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Highlights the entry nearest to the touch among the highlightable data sets, and tells the listener. */
    private void highlightAt(float x, float y) {
        if (data == null) {
            return;
        }
        measureRange();
        float touchIndex = indexForX(x);
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry e = closestEntry(set, touchIndex);
            if (e == null) {
                continue;
            }
            float dx = xForIndex(e.getXIndex()) - x;
            float dy = yForValue(e.getVal()) - y;
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = e;
                bestSet = i;
            }
        }
        if (best == null) {
            return;
        }
        Highlight h = new Highlight(best.getXIndex(), bestSet);
        highlightValues(new Highlight[]{h});
        if (selectionListener != null) {
            selectionListener.onValueSelected(best, bestSet, h);
        }
    }

    private static Entry closestEntry(LineDataSet set, float xIndex) {
        Entry closest = null;
        List<Entry> entries = set.getYVals();
        if (entries == null) {
            return null;
        }
        for (Entry e : entries) {
            if (closest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(closest.getXIndex() - xIndex)) {
                closest = e;
            }
        }
        return closest;
    }

    // ---- geometry

    private int lastXIndex() {
        return data == null ? 0 : Math.max(0, data.getXValCount() - 1);
    }

    private float xForIndex(float index) {
        int last = lastXIndex();
        float fraction = last == 0 ? 0.5f : index / last;
        return viewPortHandler.contentLeft() + viewPortHandler.getTransX()
                + fraction * viewPortHandler.contentWidth() * viewPortHandler.getScaleX();
    }

    private float indexForX(float x) {
        int last = lastXIndex();
        if (last == 0) {
            return 0;
        }
        float width = viewPortHandler.contentWidth() * viewPortHandler.getScaleX();
        return (x - viewPortHandler.contentLeft() - viewPortHandler.getTransX()) / width * last;
    }

    private float axisMin() {
        // Every data set is scaled against the left axis's range here, even one set to depend on
        // the right axis. MPAndroidChart scales such a set against the right axis.
        return axisLeft.getAxisMinimum(getYMin());
    }

    private float axisMax() {
        float min = axisMin();
        float max = axisLeft.getAxisMaximum(getYMax());
        return max <= min ? min + 1f : max;
    }

    /** Sets the left axis's range once for a pass (a draw or a touch), so a point's y needs no scan of the data. */
    private void measureRange() {
        rangeMin = axisMin();
        rangeMax = axisMax();
    }

    private float yForValue(float value) {
        float fraction = (value - rangeMin) / (rangeMax - rangeMin);
        if (axisLeft.isInverted()) {
            fraction = 1f - fraction;
        }
        return viewPortHandler.contentBottom() - fraction * viewPortHandler.contentHeight();
    }

    private float dp(float value) {
        return value * density;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getYValCount() <= 0) {
            drawNoData(canvas);
            return;
        }
        measureRange();
        layoutContent();
        if (drawGridBackground) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(viewPortHandler.getContentRect(), paint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(viewPortHandler.contentLeft(), 0, viewPortHandler.contentRight(), getHeight());
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, (LineDataSet) data.getDataSetByIndex(i));
        }
        drawHighlights(canvas);
        canvas.restore();

        drawLegendAndDescription(canvas);
    }

    private void drawNoData(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(12f));
        textPaint.setColor(Color.rgb(247, 189, 51));
        float y = getHeight() / 2f;
        if (!TextUtils.isEmpty(noDataText)) {
            canvas.drawText(noDataText, getWidth() / 2f, y, textPaint);
        }
        if (!TextUtils.isEmpty(noDataTextDescription)) {
            canvas.drawText(noDataTextDescription, getWidth() / 2f, y + textPaint.getTextSize() * 1.5f, textPaint);
        }
    }

    private void layoutContent() {
        float left = dp(8f);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = 0f;
            for (float value : yLabelValues()) {
                widest = Math.max(widest, textPaint.measureText(axisLeft.getFormattedLabel(value)));
            }
            left += widest + dp(4f);
        }
        float right = dp(8f);
        float top = dp(8f);
        float bottom = dp(8f);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float labelHeight = dp(xAxis.getTextSize()) + dp(6f);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += labelHeight;
            } else {
                top += labelHeight;
            }
        }
        if (legend.isEnabled() || !TextUtils.isEmpty(description)) {
            bottom += dp(Math.max(legend.getTextSize(), 9f)) + dp(6f);
        }
        viewPortHandler.restrainViewPort(getWidth(), getHeight(), left, top, right, bottom);
    }

    private float[] yLabelValues() {
        int count = axisLeft.getLabelCount();
        float min = axisMin();
        float max = axisMax();
        if (!axisLeft.isForceLabelsEnabled()) {
            // A round step that gives about count labels.
            double raw = (max - min) / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double step = Math.ceil(raw / magnitude) * magnitude;
            List<Float> values = new ArrayList<Float>();
            for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
                values.add((float) v);
            }
            float[] result = new float[values.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = values.get(i);
            }
            return result;
        }
        float[] result = new float[count];
        float step = (max - min) / (count - 1);
        for (int i = 0; i < count; i++) {
            result[i] = min + step * i;
        }
        return result;
    }

    /** Thin grey lines, and the axis's label size and colour. */
    private void setAxisPaints(AxisBase axis, Paint.Align labelAlign) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(0.5f));
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(labelAlign);
    }

    private void drawYAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        setAxisPaints(axisLeft, Paint.Align.RIGHT);
        for (float value : yLabelValues()) {
            float y = yForValue(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setPathEffect(axisLeft.getGridDashPathEffect());
                Path line = new Path();
                line.moveTo(viewPortHandler.contentLeft(), y);
                line.lineTo(viewPortHandler.contentRight(), y);
                canvas.drawPath(line, paint);
                paint.setPathEffect(null);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(value), viewPortHandler.contentLeft() - dp(4f),
                        y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && rangeMin <= 0f && rangeMax >= 0f) {
            float y = yForValue(0f);
            canvas.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, paint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? viewPortHandler.contentBottom() : viewPortHandler.contentTop();
        setAxisPaints(xAxis, Paint.Align.CENTER);
        List<String> labels = data.getXVals();
        int step = xAxis.getLabelsToSkip() + 1;
        if (xAxis.getLabelsToSkip() < 0) {
            float spacing = xForIndex(1) - xForIndex(0);
            step = Math.max(1, (int) Math.ceil(textPaint.measureText("0000-00-00") / Math.max(spacing, 1f)));
        }
        for (int i = 0; i < labels.size(); i += step) {
            float x = xForIndex(i);
            if (x < viewPortHandler.contentLeft() - 1f || x > viewPortHandler.contentRight() + 1f) {
                continue;
            }
            String text = xAxis.getFormattedLabel(labels.get(i), i, viewPortHandler);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float textY = bottom ? axisY + dp(4f) + textPaint.getTextSize() : axisY - dp(4f);
                canvas.drawText(text, x, textY, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(viewPortHandler.contentLeft(), axisY, viewPortHandler.contentRight(), axisY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xForIndex(e.getXIndex());
            float y = yForValue(e.getVal());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xForIndex(entries.get(entries.size() - 1).getXIndex()), viewPortHandler.contentBottom());
            fill.lineTo(xForIndex(entries.get(0).getXIndex()), viewPortHandler.contentBottom());
            fill.close();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        for (Entry e : entries) {
            float x = xForIndex(e.getXIndex());
            float y = yForValue(e.getVal());
            if (set.isDrawCirclesEnabled()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                float radius = dp(set.getCircleRadius());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(new java.text.DecimalFormat("###,###,##0.0").format(e.getVal()), x,
                        y - dp(set.getCircleRadius()) - dp(2f), textPaint);
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = closestEntry(set, h.getXIndex());
            if (e == null) {
                continue;
            }
            float x = xForIndex(e.getXIndex());
            float y = yForValue(e.getVal());
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), paint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, paint);
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float baseline = getHeight() - dp(6f);
        if (legend.isEnabled()) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(dp(legend.getTextSize()));
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = viewPortHandler.contentLeft();
            float box = textPaint.getTextSize() * 0.8f;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
                if (TextUtils.isEmpty(set.getLabel())) {
                    continue;
                }
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4f);
                canvas.drawText(set.getLabel(), x, baseline, textPaint);
                x += textPaint.measureText(set.getLabel()) + dp(8f);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(8f), baseline, textPaint);
        }
    }
}
