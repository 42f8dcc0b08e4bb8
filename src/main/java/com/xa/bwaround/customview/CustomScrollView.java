/*
 * A ScrollView holding a header (R.id.sellermember_headView) above a GridView. It scrolls only
 * until the header is hidden, then holds that offset and gives vertical drags to the grid. mState
 * runs BOTTOM (offset 0), MIDDLE (partly scrolled, every event intercepted), TOP (offset pinned at
 * the header height) and GVMOVE (the grid owns all events). onScrollChanged keeps scroll_Y and
 * mState in line with the real offset, and onTouchEvent reassigns the state on release. The grid's
 * scroll listener records where its first item sits, so it can tell when the grid is back at its
 * top and return to TOP. setGridView must be called with a grid for the grid checks to work.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xa.bwaround.R;

public class CustomScrollView extends ScrollView {

	private GridView mGridView;
	private LinearLayout mHeadlLinearLayout;
	int changeX;
	int changeY;
	private ViewGroup mContentView;
	private static final int TOP = 1;
	private static final int BOTTOM = -1;
	private static final int MIDDLE = 0;
	private static final int GVMOVE = 3;
	public int mState = BOTTOM;
	private int headContentHeight;
	/**
	 * 600 dp converted to pixels for the screen density; at a density of 2.0 this is 1200.
	 */
	int pvHeight = 0;
	private View threeView;
	/**
	 * The header is looked up and measured on the first intercepted touch, after layout has given
	 * it a measured size.
	 */
	boolean fristFlag = true;

	boolean isUpDown = false;

	int startY = 0;
	int startX = 0;
	/**
	 * The last accepted vertical offset, kept between 0 and headContentHeight.
	 */
	private int scroll_Y = 0;
	private boolean oneSet = true;
	/**
	 * Screen Y of the grid's first item when the grid stopped at position 0, otherwise 0.
	 */
	int gvY = 0;
	int touchY = 0;
	/**
	 * Screen Y of the grid's first item, taken on the first release at TOP once the grid has
	 * children; -1 until then.
	 */
	int firstnumber = -1;
	
	public CustomScrollView(Context context) {
		this(context, null);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		 pvHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600,
		 context.getResources().getDisplayMetrics());
		disableAutoScrollToBottom();

	}

	/**
	 * Taking focus before its descendants stops a child from gaining focus during layout and
	 * making the ScrollView scroll to show it.
	 */
	private void disableAutoScrollToBottom() {
		this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	@Override
	protected void onFinishInflate() {

		if (getChildCount() > 0) {
			mState = BOTTOM;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (fristFlag) {
			mHeadlLinearLayout = (LinearLayout) findViewById(R.id.sellermember_headView);
			headContentHeight = mHeadlLinearLayout.getMeasuredHeight();
			mHeadlLinearLayout.getMeasuredWidth();
			fristFlag = false;
		}

		// In GVMOVE the offset is re-pinned on every event, and every event goes to the children.
		if (mState == GVMOVE) {
			setScrollY(scroll_Y);
			disScroll();
			return false;
		}
		// In MIDDLE every event is intercepted, so only this view moves until it reaches an end.
		if (mState == MIDDLE) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			startX = (int) ev.getX();
			changeX = 0;
			changeY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			int x = (int) ev.getX();

			// deltaY is positive while the finger moves down. changeX and changeY add up absolute
			// movement since DOWN. At BOTTOM a mainly horizontal drag is left to the children:
			// steps of (8, 3) and (6, 2) give 14 against 5.
			int deltaY = y - startY;
			changeY += Math.abs(deltaY);
			startY = y;
			int deltaX = x - startX;

			changeX += Math.abs(deltaX);
			Log.i("info", "deltaY--->" + deltaY);
			Log.i("info", "deltaX--->" + deltaX);
			startX = x;
			if (mState == BOTTOM) {
				if (changeX > changeY)
				{
					disScroll();
					return false;
				}
			}
			if (mState == TOP) {
				// At TOP a downward drag goes to the grid when its first item is not at the
				// recorded firstnumber position (for example firstnumber 400 while gvY is 0
				// because the grid has scrolled). This lets the grid scroll back first. If the
				// positions match, the drag falls through so the header can come back.
				if (firstnumber != -1)
				{
					if (firstnumber - gvY != 0)
					{
						if (deltaY > 0)
						{
							setScrollY(scroll_Y);
							disScroll();
							mState = GVMOVE;
							return false;
						}
					}
				}

				// An upward drag at TOP always goes to the grid.
				if (deltaY < 0) {
					setScrollY(scroll_Y);
					disScroll();
					mState = GVMOVE;
					return false;
				}
			}
			// Marks a vertical drag in progress, so onScrollChanged does not snap the offset back
			// to 0 while in BOTTOM.
			isUpDown = true;
			break;
		case MotionEvent.ACTION_UP:

			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			Log.i("info", "scrollviewOnThouch--->");
			// On release the state follows scroll_Y. With a header of 300, offset 0 gives BOTTOM,
			// 120 gives MIDDLE, and 300 gives TOP.
			if (scroll_Y == 0) {
				mState = BOTTOM;
				isUpDown = false;
			} else if (scroll_Y >= headContentHeight) {
				mState = TOP;
				// Measured once the grid is set and has an item; until then it is tried on the next touch.
				if (oneSet && mGridView != null && mGridView.getChildCount() > 0) {
					getGridViewHeight();
					oneSet = false;
				}
				isUpDown = false;
			} else if (scroll_Y > 0 && scroll_Y < headContentHeight)
			{
				mState = MIDDLE;
				isUpDown = false;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// In BOTTOM with no drag in progress, any scroll change is undone by forcing the offset to
		// 0. Otherwise, with a header of 300, t = 150 gives MIDDLE and t = 420 is clamped to 300
		// in TOP. Before the header is measured, headContentHeight is 0, so any positive t is
		// clamped to 0.
		if (mState == BOTTOM && isUpDown == false) {
			scroll_Y = 0;
			setScrollY(scroll_Y);
			isUpDown = false;
		} else if (t > 0 && t < headContentHeight) {
			scroll_Y = t;
			mState = MIDDLE;
		} else if (t >= headContentHeight) {
			scroll_Y = headContentHeight;
			setScrollY(scroll_Y);

			mState = TOP;

		} else if (t == 0) {
			scroll_Y = 0;
			mState = BOTTOM;
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Must be given a non-null grid; its listeners are installed at once.
	 */
	public void setGridView(GridView gridView) {
		mGridView = gridView;
		addListeners();
	}

	/**
	 * Stores the on-screen Y of the grid's first child in firstnumber. It needs at least one
	 * child, which the caller in onTouchEvent checks.
	 */
	public void getGridViewHeight() {
		int count = mGridView.getChildCount();
		Log.w("info", "count--->" + count);
		View v = mGridView.getChildAt(0);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		firstnumber=location[1];
	}
	
	
	private void addListeners() {
		// Returns false for every event, so the grid handles its own touches as usual.
		mGridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only when scrolling stops at position 0 is the first item's screen Y recorded.
				// If it equals firstnumber, the grid is back at its top and the state returns to
				// TOP, ending GVMOVE.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					View firstView = view.getChildAt(0);
					int y = 0;
					if (view.getFirstVisiblePosition() == 0 && firstView != null) {
						int[] location = new int[2];
						firstView.getLocationOnScreen(location);
						y = location[1];
						if (firstnumber == y)
						{
							mState = TOP;
						}
						gvY = y;
					} else {
						gvY = 0;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Lets descendants take focus first, makes this view non-focusable and removes any
	 * OnTouchListener set on it.
	 */
	private void disScroll() {
		this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setOnTouchListener(null);
	}
}
