/*
 * Lays out TagView children left to right and wraps to a new row when the next tag would pass the
 * right padding edge, with one gap size between tags and between rows. onMeasure and onLayout
 * apply the same wrapping rule, so they must change together or the measured height will not match
 * the rows placed. setTags replaces all children, and each TagView's click handler walks its
 * siblings to keep a single chosen tag before the listener is called.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;

import java.util.List;

/**
 * Tags laid out in rows that wrap. One tag is chosen at a time: tapping a tag chooses it, clears
 * the others and reports its text to the OnTagCheckListener.
 */
public class TagGroup extends ViewGroup {

    private OnTagCheckListener onTagCheckListener;
    private final int spacing;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, for example 16 px at density 2, used for both the horizontal and the
        // vertical gap.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        setTags(tags.toArray(new String[tags.size()]));
    }

    public void setTags(String... tags) {
        // Every old tag is removed and the new ones start unchosen, so any earlier choice is lost.
        removeAllViews();
        for (String tag : tags) {
            addView(new TagView(getContext(), tag));
        }
    }

    public TagView getTagAt(int index) {
        // The cast assumes every child was added by setTags.
        return (TagView) getChildAt(index);
    }

    public void setOnTagCheckListener(OnTagCheckListener onTagCheckListener) {
        this.onTagCheckListener = onTagCheckListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured at its natural size with no limit, so a tag wider than the
            // group is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // A row breaks only when it already holds a tag, so an overlong tag sits alone on its
            // row; with an UNSPECIFIED width everything stays on one row. Example with maxWidth
            // 300 and a 16 px gap: a 120 px tag makes rowWidth 136, a 150 px tag fits (286) and
            // makes it 302, and a 40 px tag then wraps because 342 > 300.
            if (bounded && rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // rowWidth carries a trailing gap after each tag, which is subtracted when taking the
            // widest row.
            width = Math.max(width, rowWidth - spacing);
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // The same test as in onMeasure: x already includes the gap after the previous tag,
            // just as rowWidth does there.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public class TagView extends TextView {

        public TagView(Context context, String text) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setText(text);
            setChoosed(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < TagGroup.this.getChildCount(); i++) {
                        // Tags are compared with the clicked view by identity, so two tags with
                        // equal text are never chosen together; tapping the chosen tag again keeps
                        // it chosen and reports it again.
                        getTagAt(i).setChoosed(getTagAt(i) == v);
                    }
                    if (onTagCheckListener != null) {
                        onTagCheckListener.onTagChecked(getText().toString());
                    }
                }
            });
        }

        public void setChoosed(boolean choosed) {
            setSelected(choosed);
            setTextColor(getResources().getColor(choosed ? R.color.widget_dialog_bg : R.color.T1));
            setBackgroundResource(choosed ? R.drawable.widget_tag_choosed : R.drawable.gray_border);
        }
    }

    public interface OnTagCheckListener {
        void onTagChecked(String tag);
    }
}
