/*
 * A list view with a footer that shows a spinner while a page loads and a no-more text once the
 * list has ended. onScroll records the position just past the last visible row, and when scrolling
 * stops with the footer on screen in the DONE state, the state moves to REFRESHING and the
 * OnLoadMoreListener is called. The owner returns it to DONE with onAddMoreComplete, or ends
 * paging with setNomore(true). Scroll events are also forwarded to an optional
 * CustomerScrollListener.
 */
package com.dradevel.mobile.gamehall.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;

public class LoadMoreListView extends NormalListView implements AbsListView.OnScrollListener {

	/**
	 * REFRESHING shows the spinner footer and DONE hides it; only these two states are used.
	 */
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private LayoutInflater inflater;

	private LinearLayout footView;
	private ImageView loadingImg;

	private int state;

	private OnLoadMoreListener onLoadMoreListener;

	private int visibleLastIndex;

	private CustomerScrollListener customerScrollListener;

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		footView = (LinearLayout) inflater.inflate(R.layout.gcenter_general_loading, null);

		// Added before any adapter, with false so the footer row cannot be selected.
		this.addFooterView(footView, null, false);

		// Replaces the listener set by NormalListView with this same object; the overrides call
		// super so the base tracking still runs.
		setOnScrollListener(this);
		loadingImg = (ImageView) footView.findViewById(R.id.loadingImg);
		loadingImg.setImageResource(R.drawable.myprogress);
		final AnimationDrawable rocketAnimation = (AnimationDrawable) loadingImg.getDrawable();
		rocketAnimation.setOneShot(false);
		rocketAnimation.start();
		// Starts in DONE so the footer is hidden until a load begins.
		state = DONE;
		changeFootViewByState();
	}

	public void setCustomerScrollListener(CustomerScrollListener listener) {
		customerScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (customerScrollListener != null) {
			customerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Position just past the last visible row, compared with the row count when scrolling
		// stops.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (customerScrollListener != null) {
			customerScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (getAdapter() != null) {
			// getAdapter() here includes header and footer rows, so lastIndex equals the full row
			// count; example: 12 items, a header and a footer give 14, reached when the first
			// visible is 6 and 8 rows are visible.
			int itemsLastIndex = getAdapter().getCount() - 1;
			int lastIndex = itemsLastIndex + 1;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
				// Checking state == DONE keeps a load already in progress from being triggered
				// again, and the no-more flag keeps an ended list from loading.
				if (onLoadMoreListener != null && state == DONE && !noMore) {
					state = REFRESHING;
					changeFootViewByState();
					onLoadMoreListener.onLoadMore();
				}
			}
		}
	}

	/**
	 * A null argument keeps the old listener and only sets the no-more state, so setNomore(false)
	 * is enough to resume paging with it.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		if (onLoadMoreListener == null) {
			setNomore(true);
		} else {
			this.onLoadMoreListener = onLoadMoreListener;
		}
	}

	/**
	 * Called by the owner after a page is applied or fails, so that the next end-of-list scroll
	 * can trigger again.
	 */
	public void onAddMoreComplete() {
		state = DONE;
		changeFootViewByState();
	}

	private void changeFootViewByState() {
		if (state == REFRESHING) {

			footView.findViewById(R.id.loadingImg).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.gcenter_greneral_loadingtext).setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);

		} else if (state == DONE) {

			// DONE hides the entire footer, including any no-more text.
			footView.setVisibility(View.GONE);

		}
	}

	public void setFooterVis(int vis) {
		footView.setVisibility(vis);
	}

	/**
	 * Shows the spinner without calling the listener; used when the owner starts the load itself.
	 */
	public void startRef() {
		state = REFRESHING;
		changeFootViewByState();
	}

	private boolean noMore = false;

	/**
	 * true shows the no-more text in place of the spinner; false hides the footer and restores the
	 * spinner for later loads.
	 */
	public void setNomore(boolean nomore) {
		this.noMore = nomore;
		if (noMore) {
			footView.setVisibility(View.VISIBLE);
			footView.findViewById(R.id.gcenter_greneral_loadingtext).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.loadingImg).setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.GONE);
			footView.findViewById(R.id.gcenter_greneral_loadingtext).setVisibility(View.GONE);
			footView.findViewById(R.id.loadingImg).setVisibility(View.VISIBLE);
		}
	}

}
