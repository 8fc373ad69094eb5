package com.norvanor.bethune.ui.discovery.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;

/**
 * One tag of a TagContainerLayout: its text and the id of what it stands for (an article type id,
 * or its position when the tags were set without ids).
 */
public class TagView extends FrameLayout {

    private final TextView textView;
    private int tagId;

    public TagView(Context context, int tagId, String text) {
        super(context);
        this.tagId = tagId;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.T1));
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (5 * getResources().getDisplayMetrics().density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setText(text);
        setBackgroundResource(R.drawable.gray_border);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return textView.getText().toString();
    }

    public int getTagId() {
        return tagId;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }
}
