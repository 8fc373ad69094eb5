package com.norvanor.bethune.ui.tools.ToolsBox;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Circular tool menu: the menu items (an icon over a label) sit evenly on a circle, the first at
 * the top, going clockwise. The children the layout file gives it sit in the centre; a tap on an
 * item reports its index, a tap on a centre child reports a centre click.
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * Share of the side length that one item takes, and that the centre takes.
     */
    private static final float ITEM_RATIO = 1 / 4f;
    private static final float CENTER_RATIO = 1 / 3f;

    private int[] itemIcons;
    private String[] itemTexts;
    /**
     * Children inflated from the layout file; the menu items are added after them.
     */
    private int centerCount;
    private OnMenuItemClickListener onMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        centerCount = getChildCount();
        for (int i = 0; i < centerCount; i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onCenterClick(v);
                    }
                }
            });
        }
    }

    /**
     * Icons and texts are matched by index; the longer array sets the number of items, and an item
     * missing its icon or text shows without it.
     */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        itemIcons = icons;
        itemTexts = texts;
        removeViews(centerCount, getChildCount() - centerCount);
        int count = Math.max(icons == null ? 0 : icons.length, texts == null ? 0 : texts.length);
        for (int i = 0; i < count; i++) {
            addView(createItem(i));
        }
    }

    private View createItem(final int index) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        if (itemIcons != null && index < itemIcons.length) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(itemIcons[index]);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (itemTexts != null && index < itemTexts.length) {
            TextView text = new TextView(getContext());
            text.setText(itemTexts[index]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onItemClick(v, index);
                }
            }
        });
        return item;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * The layout is a square: the smaller of the two sizes it is offered, or the screen width when
     * neither is fixed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels : height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else {
            side = Math.min(width, height);
        }
        setMeasuredDimension(side, side);

        int itemSize = (int) (side * ITEM_RATIO);
        int centerSize = (int) (side * CENTER_RATIO);
        for (int i = 0; i < getChildCount(); i++) {
            int size = i < centerCount ? centerSize : itemSize;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = getMeasuredWidth();
        float middle = side / 2f;
        for (int i = 0; i < centerCount; i++) {
            View child = getChildAt(i);
            int half = child.getMeasuredWidth() / 2;
            child.layout((int) middle - half, (int) middle - half, (int) middle + half, (int) middle + half);
        }
        int items = getChildCount() - centerCount;
        if (items == 0) {
            return;
        }
        int itemSize = (int) (side * ITEM_RATIO);
        float radius = middle - itemSize / 2f;
        double step = 2 * Math.PI / items;
        for (int i = 0; i < items; i++) {
            double angle = -Math.PI / 2 + i * step;
            int left = (int) (middle + radius * Math.cos(angle) - itemSize / 2f);
            int top = (int) (middle + radius * Math.sin(angle) - itemSize / 2f);
            getChildAt(centerCount + i).layout(left, top, left + itemSize, top + itemSize);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int pos);

        void onCenterClick(View view);
    }
}
