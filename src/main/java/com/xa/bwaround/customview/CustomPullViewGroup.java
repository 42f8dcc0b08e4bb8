/*
 * A LinearLayout whose first child is a header and whose second child is a scrolling group. Drags
 * scroll this layout to hide the header, up to the header's height, and then the inner group
 * scrolls on its own. The state field steers touch routing: TOP intercepts everything so this view
 * moves the header; SCROLLW intercepts a downward drag only while the inner group is at its top;
 * GROUPMOVE never intercepts. The inner group's touch listener sets SCROLLW again when a gesture
 * ends at its top. It needs at least two children, the second a ViewGroup.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class CustomPullViewGroup extends LinearLayout {

	/**
	 * Last raw Y seen by onInterceptTouchEvent, used to turn each move into a delta.
	 */
	int interceptY;
	/**
	 * scrollViewY is the last raw Y in onTouchEvent, scrollview_y the offset applied to this
	 * layout, and scrollviewStartY the running total that moves 10 px per step.
	 */
	int scrollViewY;
	int scrollview_y;
	int scrollviewStartY;
	/**
	 * These three play the same roles for the inner group when it is not a ScrollView.
	 */
	int mViewGroupFirstY;
	int mViewGroupScroll_y;
	int mViewGroupStartY;

	private View headView;
	private int headViewHeight = 0;
	private boolean isSencodViewScroll = false;
	private static final int TOP = 1;
	private static final int SCROLLW = 2;
	private static final int GROUPMOVE = 3;
	private ViewGroup mViewGroup;
	/**
	 * Stays -1 while there are no children; -1 matches no state constant, so interception falls
	 * through to the switch.
	 */
	private int state = -1;
	boolean isScrollViewMove = true;

	public CustomPullViewGroup(Context context) {
		super(context);
		init(context, null);
	}

	public CustomPullViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomPullViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			state = TOP;
			headView = getChildAt(0);
			// The header is measured here, before layout runs, so its height is known as soon as
			// the view is inflated.
			measureView(headView);
			headViewHeight = headView.getMeasuredHeight();

			Log.i("info", "headViewHeight---->" + headViewHeight);
			mViewGroup = (ViewGroup) getChildAt(1);
			mViewGroupSetListeners();
		}
	}

	private void measureView(View child) {
		if (child == null) {
			return;
		}
		// A missing LayoutParams is treated as MATCH_PARENT width and WRAP_CONTENT height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained by this
		// view.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is forced (120 gives EXACTLY 120). WRAP_CONTENT,
		// MATCH_PARENT or 0 measure as UNSPECIFIED, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("info", "t--->" + t + ":" + oldt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		Log.w("info", "mScrollViewHeight--->" + mViewGroup.getMeasuredHeight());
		Log.w("info", "getY--->" + getScrollY());
		Log.w("info", "state---->>>" + state);
		// Intercepting every event, DOWN included, sends the whole gesture to onTouchEvent, which
		// moves the header.
		if (state == TOP) {
			return true;
		}
		if (state == GROUPMOVE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			interceptY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int rawY = (int) ev.getRawY();

			// dy is the previous Y minus the current one, so a drag from 500 to 520 gives -20, a
			// finger moving down. A downward move is taken only while the inner group sits at
			// scroll 0, to pull the header back. Any upward move gives the gesture to the inner
			// group by switching to GROUPMOVE.
			int dy = interceptY - rawY;

			interceptY = rawY;
			if (dy < 0) {
				return mViewGroup.getScrollY() == 0;
			} else if (dy > 0) {
				state = GROUPMOVE;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("info", "onTouchEvent--->LinearLayout");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int rawY = (int) ev.getRawY();

			// Each move event changes the offset by 10 px whatever the finger's distance. With
			// headViewHeight 95, upward moves give 0, 10, …, 90, 100, and the next upward move
			// clamps it to 95.
			int dy = scrollViewY - rawY;

			scrollViewY = rawY;
			if (dy < 0) {
				// Moving down walks the offset back 10 px at a time. At 0 both the offset and the
				// running total are reset, so the offset never goes negative.
				if (scrollview_y <= 0) {
					scrollview_y = 0;
					scrollviewStartY = 0;
				} else {
					scrollview_y = scrollviewStartY -= 10;
				}
			} else if (dy > 0) {
				if (scrollview_y < headViewHeight) {
					scrollview_y = scrollviewStartY += 10;
				} else {
					scrollview_y = headViewHeight;
				}
			}

			Log.i("info", "scrollview_y--->" + scrollview_y);
			setScrollY(scrollview_y);

			break;
		case MotionEvent.ACTION_DOWN:
			scrollViewY = (int) ev.getRawY();
			// Returning true for DOWN in TOP claims the gesture, so the following MOVE events
			// arrive here.
			if (state == TOP) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:

			// Releasing at or past the header height pins the offset at exactly headViewHeight and
			// moves to SCROLLW. A shorter drag leaves the header partly hidden and stays in TOP,
			// so the next gesture is intercepted again.
			if (getScrollY() >= headViewHeight) {
				state = SCROLLW;
				setScrollY(headViewHeight);
				return false;
			} else {
				state = TOP;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void mViewGroupSetListeners() {
		if (mViewGroup instanceof ScrollView) {
			// For a ScrollView child only DOWN is consumed by the listener; MOVE returns false, so
			// the ScrollView scrolls itself. Releasing at its top re-enables interception through
			// SCROLLW.
			mViewGroup.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						return true;
					case MotionEvent.ACTION_UP:
						if (mViewGroup.getScrollY() <= 0) {
							state = SCROLLW;
						}
						break;
					}
					return false;
				}
			});
		} else {
			mViewGroup.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// Consuming DOWN keeps later events of the gesture coming to this
						// listener, which scrolls the group by hand in the same 10 px steps.
						mViewGroupFirstY = (int) event.getRawY();
						return true;
					case MotionEvent.ACTION_MOVE:
						int rawY = (int) event.getRawY();

						int dy = mViewGroupFirstY - rawY;

						mViewGroupFirstY = rawY;
						if (dy < 0) {
							if (mViewGroupScroll_y <= 0) {
								mViewGroupScroll_y = 0;
								mViewGroupStartY = 0;
							} else {
								mViewGroupScroll_y = mViewGroupStartY -= 10;
							}
						} else if (dy > 0) {
							// The upper bound here is a fixed 750 and does not depend on the
							// group's content size.
							if (mViewGroupScroll_y < 750) {
								mViewGroupScroll_y = mViewGroupStartY += 10;
							} else {
								mViewGroupScroll_y = 750;
							}
						}
						mViewGroup.setScrollY(mViewGroupScroll_y);
						Log.w("info", "mScrollViewgetScrollY--->" + mViewGroup.getScrollY());
						break;
					case MotionEvent.ACTION_UP:
						// Ending the gesture at the group's top sets SCROLLW, so a later downward
						// drag can be intercepted to bring the header back.
						if (mViewGroup.getScrollY() <= 0) {
							state = SCROLLW;
						}
						break;
					}
					return false;
				}
			});
		}
	}
}
