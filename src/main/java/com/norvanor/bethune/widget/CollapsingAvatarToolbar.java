/*
 * Animates a header container between an expanded and a collapsed look as its enclosing
 * AppBarLayout scrolls. On attach it finds the AppBarLayout (parent or grandparent), the first
 * Toolbar among its siblings, and its own avatar, title and optional subtitle, description and
 * arrow children. It then registers for offset callbacks. Each callback turns the offset into a
 * progress value, 1 when fully expanded and 0 when collapsed. applyProgress uses that value to
 * interpolate translation, height, left padding, avatar size and title top padding, and to fade
 * the optional children. Heights are captured on the first callback, after layout has given the
 * toolbar and app bar real sizes.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;

public class CollapsingAvatarToolbar extends RelativeLayout implements AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private View avatarView;
    private TextView titleView;
    private boolean dimensionsCaptured;
    private float collapsedPadding;
    private float expandedPadding;
    private float collapsedImageSize;
    private float expandedImageSize;
    private float scrollRange;
    private float expandedTextSize;
    private float collapsedTextSize;
    private float collapsedHeight;
    private float expandedHeight;
    private float titlePaddingTop;
    private View subtitleView;
    private View descView;
    private View rightArrowView;

    public CollapsingAvatarToolbar(Context context) {
        this(context, null);
    }

    /**
     * Each size attribute reads as -1 when absent, and the negative checks below substitute the
     * matching default dimension resource. A zero given in XML is therefore kept, but any negative
     * value is replaced.
     */
    public CollapsingAvatarToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimensionsCaptured = false;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsingAvatarToolbar,
                0, 0);

        try {
            collapsedPadding = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_collapsedPadding, -1);
            expandedPadding = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_expandedPadding, -1);
            collapsedImageSize = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_collapsedImageSize, -1);
            expandedImageSize = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_expandedImageSize, -1);
            collapsedTextSize = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_collapsedTextSize, -1);
            expandedTextSize = a.getDimension(R.styleable.CollapsingAvatarToolbar_cat_expandedTextSize, -1);
        } finally {
            a.recycle();
        }

        Resources resources = getResources();

        if (collapsedPadding < 0) {
            collapsedPadding = resources.getDimension(R.dimen.default_collapsed_padding);
        }

        if (expandedPadding < 0) {
            expandedPadding = resources.getDimension(R.dimen.default_expanded_padding);
        }

        if (collapsedImageSize < 0) {
            collapsedImageSize = resources.getDimension(R.dimen.default_collapsed_image_size);
        }

        if (expandedImageSize < 0) {
            expandedImageSize = resources.getDimension(R.dimen.default_expanded_image_size);
        }

        if (collapsedTextSize < 0) {
            collapsedTextSize = resources.getDimension(R.dimen.default_collapsed_text_size);
        }

        if (expandedTextSize < 0) {
            expandedTextSize = resources.getDimension(R.dimen.default_expanded_text_size);
        }


        // This value is not configurable through attributes. It is applied in full when collapsed
        // and shrinks to zero when fully expanded.
        titlePaddingTop = resources.getDimension(R.dimen.default_title_padding_top);
    }

    @NonNull
    private AppBarLayout findAppBarLayout() {
        // Called from onAttachedToWindow, so a parent exists. The grandparent is tried when the
        // parent is not an AppBarLayout; nothing higher up is searched.
        ViewParent parentView = getParent();
        AppBarLayout _appBarLayout = null;

        if(parentView instanceof AppBarLayout) {
            _appBarLayout = (AppBarLayout) parentView;
        } else if(parentView.getParent() instanceof AppBarLayout) {
            _appBarLayout = (AppBarLayout) parentView.getParent();
        }

        if(_appBarLayout == null) {
            throw new IllegalStateException("Must be inside an AppBarLayout");
        }
        return _appBarLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are looked up again on every attach, before the listener is registered.
        bindViews();
        if(!isInEditMode()) {
            appBarLayout.addOnOffsetChangedListener(this);
        } else {
            // The layout editor sends no offset callbacks, so the expanded state (progress 1,
            // offset 0) is applied once instead.
            previewExpandedState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        appBarLayout.removeOnOffsetChangedListener(this);
        super.onDetachedFromWindow();
    }

    private void previewExpandedState() {
        captureDimensions();
        applyProgress(1, 0);
    }

    private void bindViews() {
        appBarLayout = findAppBarLayout();
        toolbar = findToolbar();

        avatarView = findAvatarView();
        titleView = findTitleView();
        subtitleView = findSubtitleView();
        rightArrowView = findRightArrowView();
        descView = findDescView();
    }

    @NonNull
    private View findAvatarView() {
        View _avatarView = findViewById(R.id.cat_avatar);

        if(_avatarView == null) {
            throw new IllegalStateException("View with id ta_avatar not found");
        }
        return _avatarView;
    }

    @NonNull
    private TextView findTitleView() {
        // The title must exist, and its absence throws. The subtitle, description and arrow
        // lookups below may return null; applyProgress checks them before use.
        TextView _titleView = (TextView) findViewById(R.id.cat_title);

        if(_titleView == null) {
            throw new IllegalStateException("TextView with id ta_title not found");
        }
        return _titleView;
    }

    private View findSubtitleView() {
        return findViewById(R.id.subtitle);
    }

    private View findDescView() {
        return findViewById(R.id.desc);
    }

    private View findRightArrowView() {
        return findViewById(R.id.right_arrow);
    }

    @NonNull
    private Toolbar findToolbar() {
        // Scans the parent's children in order and takes the first Toolbar, which may sit before
        // or after this view.
        ViewGroup parent = (ViewGroup) getParent();
        int childCount = parent.getChildCount();

        for(int i = 0; i<childCount; ++i) {
            View childView = parent.getChildAt(i);
            if(childView instanceof Toolbar) {
                return (Toolbar) childView;
            }
        }

        throw new IllegalStateException("No toolbar found as sibling");
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Deferred to the first callback because the toolbar and app bar have no height before
        // layout. The heights are captured once.
        if(!dimensionsCaptured) {
            captureDimensions();
            dimensionsCaptured = true;
        }

        // i is the AppBarLayout vertical offset: 0 when expanded and negative when scrolled. With
        // a 56 px toolbar in a 256 px app bar, scrollRange is 200, so i = -100 gives progress 1 -
        // 100/200 = 0.5.
        float progress = 1 - (float) -i / (float) scrollRange;
        applyProgress(progress, i);
    }

    private void captureDimensions() {
        collapsedHeight = toolbar.getHeight();
        // The expanded height is the part of the app bar below the toolbar. The same value serves
        // as the scroll distance that takes progress from 1 down to 0.
        expandedHeight = appBarLayout.getHeight() - toolbar.getHeight();
        scrollRange = expandedHeight;
    }

    private void applyProgress(float progress, int i) {
        float _progress = 1 - progress;
        // Continuing the example, offset -100 and progress 0.5 give a translation of 100 + 56 ×
        // 0.5 = 128 and a height of 56 + 144 × 0.5 = 128. At i = 0 the container sits 56 below the
        // top at its full 200 height.
        float containerOffset = -i + toolbar.getHeight()*progress;

        float containerHeight = collapsedHeight + (expandedHeight - collapsedHeight) * progress;
        // Padding runs the other way through the inverted _progress: expandedPadding at progress
        // 1, collapsedPadding at progress 0.
        float containerPadding = expandedPadding + (collapsedPadding - expandedPadding) * _progress;
        float imageSize = collapsedImageSize + (expandedImageSize - collapsedImageSize) * progress;
        float textSize = collapsedTextSize + (expandedTextSize - collapsedTextSize) * progress;
        float titlePaddingTop = this.titlePaddingTop * _progress;

        setContainerOffset(containerOffset);
        setContainerHeight((int) containerHeight);
        setPadding((int) containerPadding);
        setAvatarSize((int) imageSize);
        setTitlePadding((int) titlePaddingTop);

        // The optional children fade with progress: fully opaque when expanded, transparent when
        // collapsed.
        if(rightArrowView != null){
            rightArrowView.setAlpha(progress);
        }
        if(subtitleView != null) {
            subtitleView.setAlpha(progress);
        }
        if(descView != null) {
            descView.setAlpha(progress);
        }

    }

    private void setTitlePadding(int padding) {
        titleView.setPadding(0, padding, 0, 0);
    }

    private void setContainerOffset(float offset) {
        setTranslationY(offset);
    }

    private void setContainerHeight(int height) {
        // Writes the height straight into the existing layout params without calling
        // setLayoutParams or requestLayout, so it takes effect whenever the next layout pass runs.
        this.getLayoutParams().height = height;
    }

    private void setPadding(int padding) {
        setPadding(padding, 0, 0, 0);
    }

    private void setTextSize(float textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Width and height get the same value, which keeps the avatar square.
     */
    private void setAvatarSize(int imageSize) {
        avatarView.getLayoutParams().height = imageSize;
        avatarView.getLayoutParams().width = imageSize;
    }
}
