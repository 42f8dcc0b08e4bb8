/*
 * Lays adapter pages side by side, each one view width wide, and moves between them by scrolling
 * itself, so page n sits at x = n × width. populate keeps only the current page and its neighbours
 * instantiated and destroys others through the adapter. Dragging scrolls within those neighbours.
 * Lifting the finger picks a target page, which a Scroller driven by a posted runnable animates
 * to. Page selection, scroll offsets and idle, dragging or settling state go to the optional
 * listener.
 */
package com.oblerix.android.simpletouchimageview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-size pages. The adapter adds the pages (the current one and its two
 * neighbours); callers may feed touch events to onTouchEvent themselves.
 */
public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position, int prePosition);

		/** 0 idle, 1 dragging, 2 settling */
		void onPageScrollStateChanged(int state);
	}

	private static final int STATE_IDLE = 0, STATE_DRAGGING = 1, STATE_SETTLING = 2;

	private PagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private final SparseArray<Object> mItems = new SparseArray<Object>();
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop, mMinFling;
	private int mCurItem;
	private int mState;
	private boolean mDown, mDragging;
	private float mDownX, mLastX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		// A fling must be four times the platform minimum before its speed alone picks the page;
		// slower releases fall back to how far the page is scrolled.
		mMinFling = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.startUpdate(this);
			// The old adapter's pages are destroyed inside a start/finish update pair before the
			// map is cleared, so the new adapter starts at page 0 with nothing left over.
			for (int i = 0; i < mItems.size(); i++) {
				mAdapter.destroyItem(this, mItems.keyAt(i), mItems.valueAt(i));
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null) {
			return;
		}
		// Clamped into range, e.g. 7 with 5 pages becomes 4; with 0 pages it becomes 0.
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		if (item == mCurItem) {
			return;
		}
		int pre = mCurItem;
		mCurItem = item;
		mScroller.abortAnimation();
		populate();
		scrollTo(item * getWidth(), 0);
		if (mListener != null) {
			mListener.onPageSelected(item, pre);
		}
	}

	private void populate() {
		if (mAdapter == null) {
			return;
		}
		mAdapter.startUpdate(this);
		// Walks backwards so removeAt does not shift entries still to be visited; only pages more
		// than one position from the current item are destroyed.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			int position = mItems.keyAt(i);
			if (Math.abs(position - mCurItem) > 1) {
				mAdapter.destroyItem(this, position, mItems.valueAt(i));
				mItems.removeAt(i);
			}
		}
		int last = Math.min(mCurItem + 1, mAdapter.getCount() - 1);
		for (int position = Math.max(0, mCurItem - 1); position <= last; position++) {
			if (mItems.get(position) == null) {
				mItems.put(position, mAdapter.instantiateItem(this, position));
			}
		}
		mAdapter.finishUpdate(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (int j = 0; j < mItems.size(); j++) {
				if (mAdapter.isViewFromObject(child, mItems.valueAt(j))) {
					int left = mItems.keyAt(j) * width;
					child.layout(left, 0, left + width, b - t);
					break;
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.abortAnimation();
		scrollTo(mCurItem * w, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int width = getWidth();
		// Page arithmetic below divides by the width, so without an adapter or before layout the
		// event is declined.
		if (mAdapter == null || width == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			startTouch(ev.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			if (!mDown) {
				// the caller may have kept the down event for itself
				startTouch(x);
			}
			// A drag starts only after the finger passes touch slop from the down point; mLastX
			// restarts there so the slop distance itself is not scrolled.
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = x;
				setState(STATE_DRAGGING);
			}
			if (mDragging) {
				// Scrolling stays between the previous and next pages, e.g. on page 2 with width
				// 100 it is held to 100..300, the only pages populate has created.
				int min = Math.max(0, mCurItem - 1) * width;
				int max = Math.min(mCurItem + 1, mAdapter.getCount() - 1) * width;
				int scrollX = (int) Math.max(min, Math.min(max, getScrollX() + mLastX - x));
				mLastX = x;
				scrollTo(scrollX, 0);
				pageScrolled(scrollX);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = mCurItem;
			int page = getScrollX() / width;
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				float offset = (getScrollX() - page * width) / (float) width;
				// E.g. width 100, scrollX 260 and a slow release: page 2, offset 0.6, target 3. A
				// fast leftward finger (velocity below −mMinFling) also gives page + 1, a fast
				// rightward one gives page.
				target = velocity < -mMinFling || (Math.abs(velocity) <= mMinFling && offset > 0.5f) ? page + 1 : page;
			}
			mDown = false;
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			settleTo(Math.max(0, Math.min(target, mAdapter.getCount() - 1)));
			break;
		}
		return true;
	}

	private void startTouch(float x) {
		mDown = true;
		mDragging = false;
		mDownX = mLastX = x;
	}

	private void settleTo(int item) {
		int dx = item * getWidth() - getScrollX();
		if (dx != 0) {
			setState(STATE_SETTLING);
			// Animates the remaining distance over 300 ms; any previously posted runnable is
			// removed first so only one drives the scroller.
			mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
			removeCallbacks(mSettle);
			ViewCompat.postOnAnimation(this, mSettle);
		} else {
			setState(STATE_IDLE);
		}
		// The current item and populate change at release, before the animation ends, so
		// onPageSelected fires right away.
		if (item != mCurItem) {
			int pre = mCurItem;
			mCurItem = item;
			populate();
			if (mListener != null) {
				mListener.onPageSelected(item, pre);
			}
		}
	}

	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			// Each frame moves the scroll and reposts itself until the scroller finishes, then
			// reports idle unless a new drag has changed the state.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				pageScrolled(mScroller.getCurrX());
				ViewCompat.postOnAnimation(ViewPager.this, this);
			} else if (mState == STATE_SETTLING) {
				setState(STATE_IDLE);
			}
		}
	};

	private void pageScrolled(int scrollX) {
		if (mListener != null) {
			int width = getWidth();
			// E.g. width 100 and scrollX 250 give position 2, 50 pixels, offset 0.5.
			int position = scrollX / width;
			int pixels = scrollX - position * width;
			mListener.onPageScrolled(position, pixels / (float) width, pixels);
		}
	}

	private void setState(int state) {
		if (mState != state) {
			mState = state;
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	}
}
