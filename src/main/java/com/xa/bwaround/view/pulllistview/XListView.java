/*
 * Turns a ListView into one that refreshes on a pull down and loads more on a pull up or a footer
 * tap, using a header row and a footer row built in code. While the finger drags, onTouchEvent
 * resizes the header's inner layout or pads the footer text. On release it compares that size with
 * a threshold and calls IXListViewListener. The mRefreshing and mLoading flags block new drags and
 * repeat calls until the caller runs stopRefresh or stopLoadMore.
 */
package com.xa.bwaround.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView；头部占一行，点击位置需减1
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderText, mHeaderTime, mFooterText;
	private int mHeaderHeight, mFooterPadding;
	private int mFooterPull;
	/**
	 * Raw Y of the last touch, or -1 between gestures.
	 */
	private float mLastY = -1;
	/**
	 * Count from the last onScroll, header and footer rows included.
	 */
	private int mTotalItemCount;
	private boolean mRefreshing, mLoading, mPullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Set before the first newText call, which reads mFooterPadding; on density 2 the refresh
		// threshold is 120 px.
		mHeaderHeight = (int) (60 * density);
		mFooterPadding = (int) (15 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderText = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "");
		mHeaderContent.addView(mHeaderText);
		mHeaderContent.addView(mHeaderTime);
		mHeaderContent.setPadding(0, 0, 0, mFooterPadding / 2);
		// Zero height hides the header until a drag enlarges it.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = newText(context, "查看更多");
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		// Registered through super because the override below only stores an outside listener for
		// forwarding; this keeps mTotalItemCount current.
		super.setOnScrollListener(this);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(0xFF666666);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, mFooterPadding / 3, 0, mFooterPadding / 3);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable && !mLoading) {
			mFooterText.setText("查看更多");
		}
	}

	public void stopRefresh() {
		if (mRefreshing) {
			// Cleared before collapsing so setHeaderHeight restores the pull label.
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		// While refreshing the label is left alone, so the refreshing text stays until
		// stopRefresh.
		if (!mRefreshing) {
			mHeaderText.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void setFooterPull(int pull) {
		mFooterPull = Math.max(0, pull);
		mFooterText.setPadding(0, mFooterPadding / 3, 0, mFooterPadding / 3 + mFooterPull);
		if (!mLoading) {
			// The release label shows past three times mFooterPadding, which is 90 px on density
			// 2.
			mFooterText.setText(mFooterPull > mFooterPadding * 3 ? "松开载入更多" : "查看更多");
		}
	}

	private void startLoadMore() {
		// Stops a second onLoadMore while one is running, and any load while loading is disabled.
		if (!mPullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down before it starts from its own position, so dy is 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContent.getLayoutParams().height;
			// A partly open header also follows upward moves so it can be pushed shut. Moves are
			// damped by 1.8, so a 90 px drag adds 50 px.
			if (getFirstVisiblePosition() == 0 && !mRefreshing && (visible > 0 || dy > 0)) {
				setHeaderHeight(visible + (int) (dy / 1.8f));
			} else if (mPullLoad && !mLoading && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterPull > 0 || dy < 0)) {
				setFooterPull(mFooterPull - (int) (dy / 1.8f));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mRefreshing) {
				if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					// Set before setHeaderHeight so the refreshing label is kept; the header then
					// rests at exactly the threshold height.
					mRefreshing = true;
					mHeaderText.setText("正在刷新...");
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				// Read before setFooterPull(0) zeroes mFooterPull.
				boolean load = mFooterPull > mFooterPadding * 3;
				setFooterPull(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
