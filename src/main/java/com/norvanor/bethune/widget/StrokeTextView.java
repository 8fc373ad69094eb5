/*
 * Draws horizontal strike lines across the text when enabled, one per laid-out text line at that
 * line's vertical center, on top of the normal TextView rendering. Line color, width and
 * visibility are read from styled attributes into fields and a shared TextPaint during
 * construction. onDraw reads that paint, and the setters update it and request a redraw.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvanor.bethune.R;

public class StrokeTextView extends TextView {

	private int lineSize = 3;
	private int lineColor = Color.GRAY;
	private TextPaint paint;
	private boolean showStrokeLine = false;
	private Rect bounds;

	public StrokeTextView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}
	
	/**
	 * Every constructor calls this, and it must run before the first onDraw because it creates
	 * paint and bounds. With no attributes the defaults apply: gray, hidden, 3 pixels.
	 */
	private void initAttributes(AttributeSet attrs, int defStyle){
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.StrokeTextView, defStyle, 0);

		lineColor = a.getColor(R.styleable.StrokeTextView_stroke_line_color,
				Color.GRAY);
		showStrokeLine = a.getBoolean(R.styleable.StrokeTextView_show_stroke_line, false);
		lineSize = a.getDimensionPixelSize(R.styleable.StrokeTextView_stroke_line_size, 3);

		// The TypedArray is returned to the pool here and must not be read afterwards.
		a.recycle();
	
		paint = new TextPaint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(lineColor);
		// lineSize is already in pixels, converted by getDimensionPixelSize, so it feeds the
		// stroke width directly.
		paint.setStrokeWidth(lineSize);
		
		bounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first so the strike lines land on top of it.
		super.onDraw(canvas);
		if(showStrokeLine){
			int left = getPaddingLeft();
			int right = getPaddingRight();
			// The line spans only the content area. For example, a width of 200 with paddings of
			// 10 and 20 draws from x=10 to x=180.
			int width = getWidth() - left - right;
			int cy = getHeight() / 2;
			// strike through every text line at its vertical center
			for(int i = 0; i< getLineCount(); i++){
				getLineBounds(i, bounds);
				if(bounds != null){
					// getLineBounds fills bounds with the rectangle of line i, so a line with top
					// 0 and bottom 40 is struck at y=20.
					cy = bounds.centerY();
				}
				canvas.drawLine(left, cy, left + width, cy, paint);
			}
		}
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
		paint.setColor(lineColor);
		postInvalidate();
	}

	/**
	 * postInvalidate lets this be called from a non-UI thread.
	 */
	public void setShowStrokeLine(boolean showStrokeLine) {
		this.showStrokeLine = showStrokeLine;
		postInvalidate();
	}

	public int getLineSize() {
		return lineSize;
	}

	/**
	 * The value is in pixels, not dp, and is applied straight to the stroke width.
	 */
	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
		paint.setStrokeWidth(lineSize);
		postInvalidate();
	}

}
