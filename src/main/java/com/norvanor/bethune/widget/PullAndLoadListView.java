/*
 * A ListView with a pull-to-refresh header and a pull-to-load-more footer, both hidden by negative
 * padding equal to their measured heights. onScroll records which items are visible, and
 * onTouchEvent uses that to decide whether a drag is at the top or bottom edge, then grows the
 * matching padding by the drag distance. A single state field moves from idle to "cancel" to "ok"
 * as the padding passes the view's original padding; releasing in an "ok" state calls the listener
 * and pins the view open. The caller must call resetHeader or resetFooter when its work ends,
 * otherwise the view stays open.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvanor.bethune.R;

public class PullAndLoadListView extends ListView
		implements AbsListView.OnScrollListener {

	private static final String TAG = PullAndLoadListView.class.getSimpleName();

	/**
	 * The numeric values are only labels compared with ==; their order carries no meaning.
	 */
	private static final int STATE_CANCEL_REFRESH = 1; //取消下拉刷新
	private static final int STATE_OK_REFRESH = 2; //触发下拉刷新
	private static final int STATE_REFRESHING = 3; //正在下拉刷新
	private static final int STATE_CANCEL_LOAD_MORE = 5; //取消上拉加载更多
	private static final int STATE_OK_LOAD_MORE = 6; //触发上拉加载更多
	private static final int STATE_LOADING_MORE = 4; //正在上拉加载更多
	private static final int STATE_IDLE = 7; //闲置

	private OnRefreshListener refreshListener; //下拉刷新监听器
	private OnLoadMoreListener loadMoreListener; //加载更多监听器

	private float lastY; //上次触摸的坐标
	private float touchSlop; //滑动最小距离
	/**
	 * Shared by the header and the footer, so only one of the two gestures is tracked at a time.
	 */
	private int state = STATE_IDLE; //滑动状态

	private View headerView; //下拉刷新视图
	private TextView pullTipsView; //下拉刷新提示
	private ProgressBar headerProgress; //下拉刷新进度条
	private int headerHeight; //下拉刷新高度
	/**
	 * Original top padding from the layout; dragging the header past it is the threshold for
	 * "release to refresh".
	 */
	private int headerPaddingTop; //下拉刷新填充值
	private boolean isPulling = false; //是否正在有效拖动 (正在拖动指处于滑动边缘，即到达列表首项看到下拉刷新或最后一项看到上拉加载更多的状态)

	private View footerView; //上拉加载更多视图
	private TextView loadMoreTipsView; //上拉加载更多提示
	private ProgressBar footerProgress; //上拉加载更多进度条
	private int footerHeight; //上拉加载更多高度
	private int footerPaddingBottom; //上拉加载更多填充值

	private int firstVisibleItem; //第一个见的选项
	/**
	 * firstVisibleItem plus visibleItemCount, one past the last visible position: 5 rows shown
	 * from position 0 give 5.
	 */
	private int lastVisibleItem; //最后一个可见选项
	private int scrollState; //滑动状态

	public PullAndLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.view_pull_and_load_header, null, false);
		footerView = inflater.inflate(R.layout.view_pull_and_load_footer, null, false);

		// Measured here because the views are not laid out yet, so getMeasuredHeight would
		// otherwise report 0.
		measureView(headerView);
		measureView(footerView);

		pullTipsView = (TextView) headerView.findViewById(R.id.tv_pull_tips);
		loadMoreTipsView = (TextView) footerView.findViewById(R.id.tv_load_more_tips);

		headerProgress = (ProgressBar) headerView.findViewById(R.id.progress_pull);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.progress_load_more);

		pullTipsView.setText(R.string.pull_to_refresh);
		loadMoreTipsView.setText(R.string.pull_to_load_more);

		headerHeight = headerView.getMeasuredHeight();
		footerHeight = footerView.getMeasuredHeight();

		headerPaddingTop = headerView.getPaddingTop();
		footerPaddingBottom = footerView.getPaddingBottom();

		// A top padding of minus the height hides the header completely: a 60px header gets -60.
		headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());

		footerView.setPadding(footerView.getPaddingLeft(),
				footerView.getPaddingTop(), footerView.getPaddingRight(),
				-1 * footerHeight);

		// Both views are added during construction, before any adapter can be set.
		addHeaderView(headerView);
		addFooterView(footerView);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept so the footer only arms while a finger is actively scrolling the list.
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the list already sits at an edge, with lastY as the
				// reference for later moves.
				if (!isPulling && (firstVisibleItem == 0 || lastVisibleItem >= getCount() - 1)) {
					lastY = event.getY();
					isPulling = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release an "ok" state fires its listener and becomes refreshing or loading;
				// without a listener the view is reset straight away, and a "cancel" state simply
				// returns to idle.
				switch (state) {
					case STATE_CANCEL_REFRESH:
						state = STATE_IDLE;
						break;
					case STATE_OK_REFRESH:
						state = STATE_REFRESHING;
						if (refreshListener != null) {
							refreshListener.onRefresh();
						} else {
							resetHeader();
						}
						break;
					case STATE_CANCEL_LOAD_MORE:
						state = STATE_IDLE;
						break;
					case STATE_OK_LOAD_MORE:
						state = STATE_LOADING_MORE;
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						} else {
							resetFooter();
						}
						break;
					default:
						break;
				}
				updateViewsByState();
				break;
			case MotionEvent.ACTION_MOVE:
				// Also checked on move, so a drag that begins mid-list and reaches an edge still
				// starts tracking.
				if (!isPulling && (firstVisibleItem == 0 || lastVisibleItem >= getCount() - 1)) {
					lastY = event.getY();
					isPulling = true;
				}
				float y = event.getY();
				if (isPulling && state != STATE_REFRESHING) {
					// Measured from the previous move event, not from touch-down, because lastY is
					// updated after each move.
					float deltaY = y - lastY;

					if (firstVisibleItem == 0) {
						//滑动到ListView顶部且下拉，显示"下拉刷新"视图
						float newPaddingTop = Math.max(
								headerView.getPaddingTop() + deltaY, -1
										* headerHeight);
						headerView.setPadding(headerView.getPaddingLeft(), (int) newPaddingTop, headerView
								.getPaddingRight(), headerView.getPaddingBottom());

						if (state == STATE_IDLE && deltaY > 0) {
							//当不是处于刷新状态，而且向下拉动时，改变状态为"下拉刷新状态"
							state = STATE_CANCEL_REFRESH;
							updateViewsByState();
						} else if (state == STATE_CANCEL_REFRESH
								&& newPaddingTop > headerPaddingTop) {
							//当下拉距离达到一定值后，把状态设置为"可以刷新状态"
							state = STATE_OK_REFRESH;
							updateViewsByState();
						} else if (state == STATE_OK_REFRESH) {
							//当手指顺着拖动时，更新列表顶端的显示。
							if (newPaddingTop <= headerPaddingTop) {
								state = STATE_CANCEL_REFRESH;
							} else if (newPaddingTop <= -1 * headerHeight) {
								state = STATE_IDLE;
							}
							updateViewsByState();
						}
					} else if (lastVisibleItem >= getCount() - 1) {
						//滑动到ListView底部且上拉，显示"上拉加载更多"视图
						float paddingBottom = Math.max(footerView.getPaddingBottom() - deltaY, -1 * footerHeight);
						footerView.setPadding(footerView.getPaddingLeft(), footerView
										.getPaddingTop(), footerView.getPaddingRight(),
								(int) paddingBottom);
						if (state == STATE_IDLE && deltaY < 0) {
							state = STATE_CANCEL_LOAD_MORE;
							updateViewsByState();
						} else if (state == STATE_CANCEL_LOAD_MORE
								&& paddingBottom > footerPaddingBottom
								&& scrollState == SCROLL_STATE_TOUCH_SCROLL) {
							//如果已经是"上拉加载更多"状态，底部的填充值大于控件原有的填充值，并且此时用户正在使用手指触摸列表
							state = STATE_OK_LOAD_MORE;
							updateViewsByState();
						} else if (state == STATE_OK_LOAD_MORE) {
							if (paddingBottom <= footerPaddingBottom) {
								state = STATE_CANCEL_LOAD_MORE;
							} else if (paddingBottom <= -1 * footerHeight) {
								state = STATE_IDLE;
							}
							updateViewsByState();
						}
					}
				}
				// Updated on every move so each delta covers only the latest step.
				lastY = y;
				break;
			default:
				break;
		}
		// The event is always passed to ListView, so normal scrolling continues while the header
		// or footer is pulled.
		return super.onTouchEvent(event);
	}

	/**
	 * Turns the current state into padding and tip text; the idle case hides both views and clears
	 * isPulling so a new gesture can start tracking.
	 */
	private void updateViewsByState() {
		switch (state) {
			case STATE_IDLE:
				headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight,
						headerView.getPaddingRight(), headerView.getPaddingBottom());
				footerView.setPadding(footerView.getPaddingLeft(), footerView
								.getPaddingTop(), footerView.getPaddingRight(),
						-1 * footerHeight);
				notifyStateChanged();
				isPulling = false;
				break;
			case STATE_CANCEL_REFRESH:
				pullTipsView.setText(R.string.pull_to_refresh);
				notifyStateChanged();
				break;
			case STATE_OK_REFRESH:
				pullTipsView.setText(R.string.release_to_refresh);
				notifyStateChanged();
				break;
			case STATE_REFRESHING:
				// Pins the header at its original padding, fully visible, until resetHeader is
				// called.
				headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView
						.getPaddingRight(), headerView.getPaddingBottom());
				pullTipsView.setText(R.string.refreshing);
				break;
			case STATE_LOADING_MORE:
				footerView.setPadding(footerView.getPaddingLeft(), footerView
						.getPaddingTop(), footerView.getPaddingRight(),
						footerPaddingBottom);
				loadMoreTipsView.setText(R.string.refreshing);
				break;
			case STATE_CANCEL_LOAD_MORE:
				notifyStateChanged();
				loadMoreTipsView.setText(R.string.pull_to_load_more);
				break;
			case STATE_OK_LOAD_MORE:
				notifyStateChanged();
				loadMoreTipsView.setText(R.string.release_to_load_more);
				break;
			default:
				break;
		}
	}

	private void notifyStateChanged() {
	}

	/**
	 * Measures a view that has no parent yet: the width comes from its layout width against a
	 * zero, unspecified parent, and the height is exact when a positive height is set and
	 * unconstrained otherwise, giving its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}


	/**
	 * Called on release in the "ok" state; with no listener set, the header is hidden again
	 * immediately.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Returns to idle and hides the header without changing its tip text, which the next drag sets
	 * again.
	 */
	public void resetHeader() {
		state = STATE_IDLE;
		headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	public void resetFooter() {
		state = STATE_IDLE;
		footerView.setPadding(footerView.getPaddingLeft(), footerView
				.getPaddingTop(), footerView.getPaddingRight(),
				-1 * footerHeight);
	}

	/**
	 * Invoked from onTouchEvent on the thread handling touch events; the implementation must call
	 * resetHeader once its refresh is done.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
