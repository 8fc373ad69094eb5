package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvanor.bethune.R;

/**
 * ListView whose header is hidden with a top padding of minus its measured height. Pulling down
 * while the header is the first visible item reveals it. Releasing past the threshold calls
 * OnRefreshListener.
 */
public class PullToRefreshConversationListView extends ListView implements
		AbsListView.OnScrollListener {

	/** 拉动监听器 */
	public OnRefreshListener refreshListener;
	/** ListView的头部 */
	private LinearLayout headerView;
	/** 提示信息的TextView */
	private TextView tipsTextView;
	/** 最后更新时间的TextView */
	private TextView lastUpdatedTextView;
	/** 指示箭头的ImageView */
	private ImageView arrowImageView;
	/** 提示加载的ProgressBar */
	private ProgressBar progressBar;

	/** 箭头动画-向上 */
	private RotateAnimation flipAnimation;
	/** 箭头动画-向下 */
	private RotateAnimation reverseFlipAnimation;

	/** ListView head view state. */
	static private final int STATE_PULL = 0;           // pulled down, not far enough to refresh
	static private final int STATE_RELEASE = 1;       // pulled far enough, refreshes on release
	static private final int STATE_REFRESHING = 2;     // refreshing
    static private final int STATE_PULL_X = 3;         // header hidden

	/** Header宽度 */
	private int headerWidth;
	/** Header高度 */
	private int headerHeight;
	/** First visible item. */
	private int firstVisibleItem;
	/** Scroll state. */
	private int scrollState;
	/** State of head view. */
	private int state;
	/** Whether ListView is in pull state. */
	private boolean pulling;
	/** Whether the arrow has to flip back when returning to the pull state */
	private boolean bounceBack;
	/** Y position when the user press and hold */
	private int startY;
	/** Initial padding top */
	private int initialPaddingTop;
	/** 是否到头 */
	private boolean end = false;
	private ScrollChangedListener scrollChangedListener;
	private LayoutInflater inflater;
	private static final String TAG = PullToRefreshConversationListView.class.getSimpleName();

	public void setScrollChangedListener(ScrollChangedListener listener) {
		scrollChangedListener = listener;
	}

	public interface ScrollChangedListener {
		public void onScrollChanged(AbsListView view, int state);
	}

	public PullToRefreshConversationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshConversationListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		  // Both rotations turn about the arrow's centre over 100 ms. fillAfter keeps the end
		  // angle until clearAnimation is called.
		  flipAnimation = new RotateAnimation(0, -180,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	        flipAnimation.setInterpolator(new LinearInterpolator());
	        flipAnimation.setDuration(100);
	        flipAnimation.setFillAfter(true);
	        reverseFlipAnimation = new RotateAnimation(-180, 0,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
	        reverseFlipAnimation.setDuration(100);
	        reverseFlipAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the header has no layout params yet; measureHeader
		// supplies fill-width and wrap-height.
		headerView = (LinearLayout) inflater.inflate( R.layout.pull_to_refresh_head, null);

		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setImageResource(R.drawable.ic_chat_baby);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		// Read before the padding is made negative. STATE_REFRESHING restores this value to show
		// the whole header.
		initialPaddingTop = headerView.getPaddingTop();

		// The header is measured by hand because it is not laid out yet. Its height is needed now
		// for the hiding offset and the pull threshold.
		measureHeader(headerView);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// set the padding to -1 * headerHeight to hide the head view at start up.
		headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1, headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
		// As the first header, the header view becomes position 0, so firstVisibleItem == 0 means
		// the list is scrolled to the header.
		addHeaderView(headerView);
		// The list listens to itself. Calling setOnScrollListener from outside replaces this and
		// stops firstVisibleItem and scrollState from updating, so use setScrollChangedListener
		// instead.
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept for ACTION_MOVE, which enters STATE_RELEASE only while this is 1 (touch scrolling).
		this.scrollState = scrollState;
		if (null != scrollChangedListener) {
			scrollChangedListener.onScrollChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the first visible item is the view added before, store the start position.
				// This enables the function of hiding the head view.
				// Other case, ignore the action, because the ListView scrolls.
				if (0 == firstVisibleItem && !pulling) {
					startY = (int) event.getY();
					pulling = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release: a partial pull hides the header again; a pull past the threshold
				// starts refreshing. REFRESHING and PULL_X are left as they are.
				if (state != STATE_REFRESHING && state != STATE_PULL_X) {
					if (state == STATE_PULL) {
						state = STATE_PULL_X;
						updateHeader();
					} else if (state == STATE_RELEASE) {
						state = STATE_REFRESHING;
						updateHeader();
						triggerRefresh();
					}
				}
				pulling = false;
				bounceBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// This is the pointer's absolute Y, not a difference. The pull distance is deltaY
				// - startY.
				int deltaY = (int) event.getY();

				// If the firstVisibleItem is the head and it's not in pulling state now,
				// set the flag to true and store the Y position.
				// Mainly for situation that the ListView hasn't been the head yet.
				if (!pulling && 0 == firstVisibleItem) {
					pulling = true;
					startY = deltaY;
				}

				// Only handles the pulling interaction, when refreshing it is disabled.
				if (state != STATE_REFRESHING && pulling) {
					if (state == STATE_RELEASE) {
                        // Moved back above the refresh threshold.
						if ((deltaY - startY < headerHeight + 20) && (deltaY - startY > 0)) {
							state = STATE_PULL;
							updateHeader();
						} else if (deltaY - startY <= 0) {
                            // Moved back to the start position.
							state = STATE_PULL_X;
							updateHeader();
						}
					} else if (state == STATE_PULL) {
						// Pulled past the threshold while touch scrolling: ready to refresh.
						if (deltaY - startY >= headerHeight + 20 && scrollState == 1) {
							state = STATE_RELEASE;
							bounceBack = true;
							updateHeader();
						} else if (deltaY - startY <= 0) { // Go back to the hidden state.
							state = STATE_PULL_X;
							updateHeader();
						}
					} else if (state == STATE_PULL_X) {
						// Started pulling down.
						if (deltaY - startY > 0) {
							state = STATE_PULL;
							updateHeader();
						}
					}

					if (state == STATE_PULL) {
						// Calculate the margin setting to move the padding to simulate the drag effect.
						int topPadding = (headerHeight * -1) + (deltaY - startY);
						headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
						headerView.invalidate();
					}

					if (state == STATE_RELEASE) {
                        // Calculate the margin setting to move the padding to simulate the drag effect.
						int topPadding = (deltaY - startY) - headerHeight;
						headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
						headerView.invalidate();
					}
				}
				break;
		}
		// The event always goes on to ListView, so normal scrolling still works during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 更新header
	 */
	private void updateHeader() {
		switch(state){
			case STATE_PULL:
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
	            lastUpdatedTextView.setVisibility(View.VISIBLE);
	            arrowImageView.clearAnimation();
	            arrowImageView.setVisibility(View.GONE);
	            if (bounceBack) {
	                // Flip the arrow back.
	            	bounceBack = false;
	            	arrowImageView.clearAnimation();
	            	arrowImageView.startAnimation(reverseFlipAnimation);
	            }
	            tipsTextView.setText(R.string.pull_to_refresh_pull_label);
				break;
			case STATE_RELEASE:
				arrowImageView.setVisibility(View.GONE);
	            progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipAnimation);
                tipsTextView.setText(R.string.pull_to_refresh_release_label);
				break;
			case STATE_REFRESHING:
                // Show the header with its initial top padding.
                headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
                headerView.invalidate();

                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
                lastUpdatedTextView.setVisibility(View.GONE);
				break;
			case STATE_PULL_X:
				// Reset top padding
                headerView.setPadding(headerView.getPaddingLeft(), (headerHeight * -1),
                		headerView.getPaddingRight(), headerView.getPaddingBottom());
                headerView.invalidate();
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.ic_chat_body);
                tipsTextView.setText(R.string.pull_to_refresh_pull_label);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 设置拉动监听器
	 */
	public void setOnRefreshListener(OnRefreshListener lis){
		 this.refreshListener = lis;
	}

	/**
	 * 拉动刷新监听器,实现此接口,能捕获拉动刷新动作
	 */
	public interface OnRefreshListener {
	    void onRefresh();
	}

	/**
	 * If you set the last updated time, Call this when refresh is done.
	 */
	public void setLastUpdated(String lastUpdated){
		lastUpdatedTextView.setText(lastUpdated);
		reset();
	}

    /**
     * Reset: hide the header
     */
	public void reset(){
		state = STATE_PULL_X;
		updateHeader();
	}

    /**
     * Trigger the OnRefreshListener, or hide the header when already at the end.
     */
	private void triggerRefresh() {
		// When end is set or no listener exists, a completed pull just hides the header and
		// nothing is notified.
		if (!this.end && refreshListener != null) {
			// 触发刷新监听事件
			refreshListener.onRefresh();
		} else {
			reset();
		}
	}

    /**
     * Force the View to measure with the parent width and wrapped content as the height.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means unspecified width with no padding, so the width comes from the
        // header's content, not the screen.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, params.width);

        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed layout height is used exactly. Otherwise the height is unspecified, so the
        // header takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

	/**
	 * 设置结束
	 */
	public void setEnd(boolean end){
		this.end = end;
	}

	/**
	 * 获取是否更新完毕
	 * @return boolean
	 */
	public boolean isEnd() {
		return this.end;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After any size change, the list jumps to its end.
		setSelection(getCount());
	}
}
