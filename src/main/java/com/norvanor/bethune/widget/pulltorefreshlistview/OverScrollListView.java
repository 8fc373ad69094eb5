package com.norvanor.bethune.widget.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with an optional pull-to-refresh header and an optional load-more footer, both views
 * supplied by the caller.
 * <ul>
 * <li>Pulling down at the top reveals the header (half the finger distance); released once the
 * whole header shows, it stays and OnRefreshListener.onRefresh runs until onRefreshComplete.</li>
 * <li>Scrolling to the last row while load-more is enabled calls OnLoadMoreListener.onLoadMore
 * once and shows the footer until onLoadMoreComplete. A caller turns load-more off
 * (setLoadMoreEnabled(false)) when the last page has arrived.</li>
 * </ul>
 */
public class OverScrollListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private int headerHeight;
    private PullToLoadMoreFooterView footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int scrollState = SCROLL_STATE_IDLE;
    /** Y of the touch that started a pull at the top, or -1 when no pull is going on. */
    private float pullStartY = -1;

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * Must be called before setAdapter. The header starts hidden above the first row.
     */
    public void setPullToRefreshHeaderView(View headerView) {
        this.headerView = headerView;
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        addHeaderView(headerView, null, false);
    }

    /**
     * Must be called before setAdapter; the view is the root of overscroll_list_footer.
     */
    public void setPullToLoadMoreFooterView(View footerView) {
        this.footerView = (PullToLoadMoreFooterView) footerView;
        this.footerView.setLoading(false);
        addFooterView(footerView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        this.onLoadMoreListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void onRefreshComplete() {
        refreshing = false;
        if (headerView != null) {
            setHeaderTop(-headerHeight);
        }
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setLoading(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll the user makes loads more, not the first layout of a short list.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (scrollState != SCROLL_STATE_IDLE && loadMoreEnabled && !loadingMore && onLoadMoreListener != null
                && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            if (footerView != null) {
                footerView.setLoading(true);
            }
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerView != null && onRefreshListener != null && !refreshing) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pullStartY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pullStartY < 0 && getFirstVisiblePosition() == 0) {
                        pullStartY = event.getY();
                    }
                    if (pullStartY >= 0 && event.getY() > pullStartY) {
                        setHeaderTop((int) ((event.getY() - pullStartY) / 2) - headerHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pullStartY >= 0 && headerView.getPaddingTop() >= 0) {
                        refreshing = true;
                        setHeaderTop(0);
                        onRefreshListener.onRefresh(this);
                    } else {
                        setHeaderTop(-headerHeight);
                    }
                    pullStartY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderTop(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A refresh listener also receives load-more calls, unless a separate OnLoadMoreListener is
     * set after it.
     */
    public interface OnRefreshListener extends OnLoadMoreListener {
        /**
         * @param source the list that was pulled
         */
        void onRefresh(Object source);
    }
}
