/*
 * A GridView measured tall enough to show all its rows.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size that fits is
		// Integer.MAX_VALUE >> 2.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec); 
	}

}
