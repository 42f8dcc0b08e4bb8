/*
 * Lets the user collapse and expand a header by dragging vertically. The header
 * (sellermember_headView) sits inside this layout's first child, and the drag moves that child's
 * top margin between 0, which is the BOTTOM state with the header fully shown, and minus the
 * header height, which is the TOP state with the header collapsed; MIDDLE covers everything in
 * between. onInterceptTouchEvent decides when to take a vertical drag away from the children, and
 * onTouchEvent applies the drag through changingHeadViewTopMargin. A GridView passed to
 * setGridView shares the static mState and isScroll, and it supplies posY and firstnumber, the
 * screen Y of its first item, so that a downward drag in TOP is taken over only once the grid has
 * scrolled back to its start.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.xa.bwaround.R;

public class SellerMemberLinearLayout extends LinearLayout {

	/**
	 * Static, so every instance reads and writes the same state; it starts as BOTTOM (-1).
	 */
	public static int mState = -1;
	private View mContentView;
	private LinearLayout mHeadlLinearLayout;
	private int headContentHeight;
	private GridView mGridView;

	// states
	private static final int TOP = 1;
	private static final int MIDDLE = 0;
	private static final int BOTTOM = -1;

	int mLastMotionY;
	/**
	 * The header height is read on the first ACTION_DOWN rather than in onFinishInflate, because
	 * views have no measured height until a layout pass has run.
	 */
	boolean isInItHeadHeight = true;
	int recordY = 0;
	int startX;

	public static boolean isScroll = false;
	private boolean isMoveing = true;
	private boolean flag = true;
	private boolean isZero = false;

	public SellerMemberLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SellerMemberLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SellerMemberLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			mState = BOTTOM;
		}
	}

	private void measureView(View view) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams p = view.getLayoutParams();

		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childSpecWidth = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childSpecHeight;
		if (lpHeight > 0) {
			childSpecHeight = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		view.measure(childSpecWidth, childSpecHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isInItHeadHeight) {
					mContentView = getChildAt(0);
					mHeadlLinearLayout = (LinearLayout) mContentView.findViewById(R.id.sellermember_headView);
					headContentHeight = mHeadlLinearLayout.getMeasuredHeight();
					isInItHeadHeight = false;
				}
				mLastMotionY = (int) ev.getRawY();
				startX = (int) ev.getRawX();
				break;

			case MotionEvent.ACTION_MOVE:

				int curY = (int) ev.getRawY();
				int dY = curY - mLastMotionY;

				int rawX = (int) ev.getRawX();

				int dx = rawX - startX;
				// Mostly horizontal moves are passed to the default handling, so this layout only
				// claims vertical drags.
				if (Math.abs(dx) > Math.abs(dY)) {

					return super.onInterceptTouchEvent(ev);
				}

				else {

					// In TOP, an upward drag is left to the children so the grid can scroll its
					// content.
					if (mState == TOP && dY < 0) {

						return false;
					} else if (mState == BOTTOM || mState == MIDDLE || (mState == TOP && dY > 0 && posY >= firstnumber)) {

						// A vertical drag is claimed unless the grid has marked itself as
						// scrolling.
						return !isScroll;
					}
				}
				break;
		}

		// ACTION_DOWN is never intercepted, so the children always receive the start of a gesture.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// The state on release follows the margin; with a 200 px header, a recordY of -200
				// gives TOP, 0 gives BOTTOM and -50 gives MIDDLE.
				if (recordY == -headContentHeight) {
					mState = TOP;
				} else if (recordY == 0) {
					mState = BOTTOM;
				} else if (recordY < 0 && recordY > -headContentHeight) {
					mState = MIDDLE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int curY = (int) ev.getRawY();
				int dY = curY - mLastMotionY;
				// The baseline is updated on every move, so dY is only the change since the
				// previous event.
				mLastMotionY = curY;

				if (mState == BOTTOM) {
					// When the header is already fully shown, a downward drag is consumed without
					// moving anything; an upward drag switches to MIDDLE and falls through to the
					// next block.
					if (dY >= 0) {
						isMoveing = false;

						return true;
					}
					mState = MIDDLE;
					isMoveing = true;
				}

				if (mState == MIDDLE) {
					// 继续下拉
					if (dY >= 0) {
						if (recordY == 0) {
							mState = BOTTOM;
							isMoveing = false;

							return true;
						} else if (dY >= 0 - recordY) {
							dY = Math.abs(recordY);
							isMoveing = true;
						}
						isMoveing = true;

					}
					// 上拉
					else {
						if (recordY == -headContentHeight) {
							isMoveing = false;

							return true;
						} else if (Math.abs(dY) >= Math.abs(recordY + headContentHeight)) {
							// E.g. height 200, recordY -180, dY -30: 20 px remain, so dY becomes
							// -20.
							dY = -Math.abs(recordY + headContentHeight);
							isMoveing = true;
						}
						isMoveing = true;

					}
				}

				// From TOP, only a downward drag starts moving the header again; an upward one
				// returns false, leaving the event unhandled here.
				if (mState == TOP) {
					// 向下滑动
					if (dY > 0) {
						mState = MIDDLE;
						isMoveing = true;

					} else {
						isMoveing = false;

						return false;
					}
				}

				if (isMoveing) {
					changingHeadViewTopMargin(dY);
					return true;
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * The new margin is the old margin plus 1.5 times dY, clamped to the range from minus the
	 * header height to 0; for example, a margin of -100 with a dY of 20 becomes -70. recordY
	 * always mirrors the applied margin.
	 */
	private void changingHeadViewTopMargin(int dY) {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();

		if (isZero){
			lp.topMargin = 0;
		} else {
			float newTopMargin = lp.topMargin + dY * 1.5f;
			// 限制在头部高度范围内

			if (newTopMargin < -headContentHeight) {
				newTopMargin = -headContentHeight;
			}
			if (newTopMargin >= 0) {
				newTopMargin = 0;
			}
			lp.topMargin = (int) newTopMargin;

		}
		recordY = lp.topMargin;
		mContentView.setLayoutParams(lp);
		invalidate();
	}

	/**
	 * Must be called before getGridViewHeight and the grid listeners can work, since they read
	 * mGridView.
	 */
	public void setGridView(GridView gridView) {

		mGridView = gridView;
		addListeners();
	}

	private void addListeners() {
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle: posY becomes the first item's screen Y if item 0 is visible, otherwise (or with
				// no items) 0.
				if (scrollState == SCROLL_STATE_IDLE) {

					// Clearing isScroll when scrolling stops lets onInterceptTouchEvent claim
					// vertical drags again.
					isScroll = false;
					View firstView = view.getChildAt(0);
					if (view.getFirstVisiblePosition() == 0 && firstView != null) {
						int[] location = new int[2];
						firstView.getLocationOnScreen(location); // 获取在屏幕上的绝对坐标
						posY = location[1];
					} else {
						posY = 0;
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		mGridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// flag flips to false after the first recording and is never set back, so
						// the baseline firstnumber is taken once, when the grid has an item.
						if (mState == TOP && flag && mGridView.getChildCount() > 0) {

							getGridViewHeight();

							flag = !flag;
						}

						break;
					case MotionEvent.ACTION_MOVE:

						// While the header is not collapsed, the grid consumes its moves so its
						// content does not scroll; in TOP it marks itself as scrolling so the
						// parent stops intercepting.
						if (mState == BOTTOM || mState == MIDDLE) {

							return true;

						} else {
							isScroll = true;
						}

						break;
					case MotionEvent.ACTION_UP:
						if (mState == MIDDLE) {
							// A release in MIDDLE resets the grid's own scroll offset to 0.
							mGridView.setScrollY(0);
						}

						break;

				}
				return false;
			}
		});
	}

	private int posY;
	private int firstnumber;

	/**
	 * Stores the first visible child's screen Y as both the current position and the baseline; the
	 * only caller first checks that the grid has a child.
	 */
	public void getGridViewHeight() {
		View firstView = mGridView.getChildAt(0);
		int[] location = new int[2];
		firstView.getLocationOnScreen(location); // 获取在屏幕上的绝对坐标
		int y = location[1];

		posY = y;
		firstnumber = y;

	}

	/**
	 * Forces the header fully open. isZero makes the margin update write 0 directly, and it is
	 * cleared again right after so that later drags use the normal scaled path.
	 */
	public void setZero(){
		isZero = true;
		changingHeadViewTopMargin(0);
		mState = BOTTOM;
		isZero = false;
		isScroll = false;
	}
}
