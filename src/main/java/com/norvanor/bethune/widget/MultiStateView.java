/*
 * Shows one of four child views (content, loading, empty or error) inside a FrameLayout by
 * toggling visibility, hiding the other tracked views. Loading, empty and error views can be
 * inflated from layout attributes in the constructor. Any other child added later, such as one
 * declared in XML, becomes the content view through the overridden addView and addViewInLayout
 * methods. The state read from msv_viewState is applied on attach, which throws if there is no
 * content view, and later changes go through setViewState. setViewForState swaps in a replacement
 * view for a state at runtime.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvanor.bethune.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于压在ListView或者其他内涵View上
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    public static final int VIEW_STATE_CONTENT = 0;

    @Retention(RetentionPolicy.SOURCE)

    @IntDef({VIEW_STATE_CONTENT, VIEW_STATE_ERROR, VIEW_STATE_EMPTY, VIEW_STATE_LOADING})

    public @interface ViewState {
    }

    /**
     * The current state starts as content and changes only through the msv_viewState attribute or
     * setViewState.
     */
    private int viewState = VIEW_STATE_CONTENT;
    private LayoutInflater inflater;
    private View emptyView;
    private View loadingView;
    private View errorView;
    /**
     * Holds the first added child that is not one of the three state views, or a view set through
     * setViewForState.
     */
    private View contentView;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        // Valid resource ids are positive, so the -1 default marks an absent attribute and skips
        // inflation.
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);

        if (loadingViewResId > -1) {
            // The field is assigned before addView so that canBeContentView recognises this view
            // and does not take it as the content.
            loadingView = inflater.inflate(loadingViewResId, this, false);
            addView(loadingView, loadingView.getLayoutParams());
        }

        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);

        if (emptyViewResId > -1) {
            emptyView = inflater.inflate(emptyViewResId, this, false);
            addView(emptyView, emptyView.getLayoutParams());
        }

        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);

        if (errorViewResId > -1) {
            errorView = inflater.inflate(errorViewResId, this, false);
            addView(errorView, errorView.getLayoutParams());
        }

        // This local shadows the field; values other than 0 to 3 leave the field at content.
        int viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        switch (viewState) {
            case 0:
                this.viewState = VIEW_STATE_CONTENT;
                break;
            case 1:
                this.viewState = VIEW_STATE_ERROR;
                break;
            case 2:
                this.viewState = VIEW_STATE_EMPTY;
                break;
            case 3:
                this.viewState = VIEW_STATE_LOADING;
                break;
        }
        a.recycle();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A content child must exist by attach time; state views alone are not enough.
        if (contentView == null)
            throw new IllegalArgumentException("Content view is not defined");

        applyViewState();
    }

    @Override
    public void addView(View child) {
        // Every addView and addViewInLayout overload applies this same check, so the content view
        // is captured whichever path the inflater or a caller uses.
        if (canBeContentView(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (canBeContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Nullable
    public View getViewForState(@ViewState int state) {
        // Returns null for a state with no view set, or for a value outside the four constants.
        View view = null;
        switch (state) {
            case VIEW_STATE_CONTENT:
                view = contentView;
                break;
            case VIEW_STATE_ERROR:
                view = errorView;
                break;
            case VIEW_STATE_EMPTY:
                view = emptyView;
                break;
            case VIEW_STATE_LOADING:
                view = loadingView;
                break;
        }
        return view;
    }

    @ViewState
    public int getViewState() {
        return viewState;
    }

    public void setViewState(@ViewState int state) {
        // Repeating the current state skips applyViewState entirely.
        if (state != viewState) {
            viewState = state;
            applyViewState();
        }
    }

    private void applyViewState() {
        // Each branch throws if the requested view is missing, then hides the other tracked views
        // that exist. Any value other than error, empty or loading falls through to the content
        // branch.
        switch (viewState) {
            case VIEW_STATE_ERROR:
                if (errorView == null)
                    throw new NullPointerException("Error View");

                errorView.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (contentView != null) contentView.setVisibility(View.GONE);
                if (emptyView != null) emptyView.setVisibility(View.GONE);
                break;
            case VIEW_STATE_EMPTY:
                if (emptyView == null)
                    throw new NullPointerException("Empty View");

                emptyView.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (contentView != null) contentView.setVisibility(View.GONE);
                break;
            case VIEW_STATE_LOADING:
                if (loadingView == null)
                    throw new NullPointerException("Loading View");

                loadingView.setVisibility(View.VISIBLE);
                // Looks up R.id.loading_iv across the whole layout, so the loading layout must
                // contain an ImageView with that id whose drawable is an AnimationDrawable. The
                // animation starts 100 ms later from the image view's queue.
                ImageView iv = (ImageView) findViewById(R.id.loading_iv);
                final AnimationDrawable loadingDrawable = (AnimationDrawable) iv.getDrawable();
                iv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDrawable.start();
                    }
                }, 100);
                if (contentView != null) contentView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (emptyView != null) emptyView.setVisibility(View.GONE);
                break;
            default:
                if (contentView == null)
                    throw new NullPointerException("Content View");

                contentView.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (emptyView != null) emptyView.setVisibility(View.GONE);
                break;
        }
    }

    private boolean canBeContentView(View view) {
        // True only while no content is set, or for the current content view again, and never for
        // a state view. A second unrelated child is therefore added without replacing the content.
        return (contentView == null || contentView == view) &&
                view != loadingView && view != errorView && view != emptyView;
    }

    public void setViewForState(View view, @ViewState int viewState, boolean switchToState) {
        switch (viewState) {
            case VIEW_STATE_LOADING:
                if (loadingView != null)
                    removeView(loadingView);

                loadingView = view;
                addView(loadingView);
                break;
            case VIEW_STATE_CONTENT:
                if (contentView != null)
                    removeView(contentView);

                // Assigning before addView makes canBeContentView see the same view and keep it as
                // content. In the other cases, the early assignment keeps the view from being
                // taken as content.
                contentView = view;
                addView(contentView);
                break;
            case VIEW_STATE_EMPTY:
                if (emptyView != null)
                    removeView(emptyView);

                emptyView = view;
                addView(emptyView);
                break;
            case VIEW_STATE_ERROR:
                if (errorView != null)
                    removeView(errorView);

                errorView = view;
                addView(errorView);
                break;
        }

        // With switchToState, the state change shows the new view, though it does nothing if that
        // state is already current. Otherwise a view for an inactive state is hidden, while one
        // for the current state stays visible as added.
        if (switchToState)
            setViewState(viewState);
        else if (viewState != this.viewState)
            view.setVisibility(View.GONE);
    }

    public void setViewForState(View view, @ViewState int viewState) {
        setViewForState(view, viewState, false);
    }

    public void setViewForState(@LayoutRes int resId, @ViewState int viewState, boolean switchToState) {
        if (inflater == null) inflater = LayoutInflater.from(getContext());
        // Inflates with this layout as parent only to resolve layout params; the call it is handed
        // to attaches the view.
        setViewForState(inflater.inflate(resId, this, false), viewState, switchToState);
    }

    public void setViewForState(@LayoutRes int resId, @ViewState int viewState) {
        setViewForState(resId, viewState, false);
    }

}
