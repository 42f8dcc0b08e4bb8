/*
 * Side menu that drags the second child horizontally between 0 and mRange with ViewDragHelper,
 * revealing the first child behind it. onSizeChanged sets mRange to 60% of the width, and the drag
 * callbacks keep mLeft current and report progress. On release the panel settles fully open or
 * closed through a Runnable posted every animation frame. onLayout reapplies mLeft, so the offset
 * survives relayouts, and the listener's open and close events fire only once dragging is idle at
 * an end.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第0个子View为左侧菜单，第1个为主面板；主面板右移露出菜单（宽度的60%）
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private ViewDragHelper mHelper;
	private DragListener mListener;
	private View mMain;
	/**
	 * Opening distance in pixels; for example, a 1080-pixel-wide layout gives 648.
	 */
	private int mRange;
	private int mLeft;
	private boolean mOpened;
	/**
	 * Becomes true once the panel moves after capture; if it stays false, the touch was a tap.
	 */
	private boolean mMoved;
	private float mDownX, mDownY;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the main panel can be captured, so the menu never moves.
				return child == mMain;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps the panel between closed (0) and fully open (mRange).
				return Math.max(0, Math.min(left, mRange));
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return mRange;
			}

			@Override
			public void onViewCaptured(View capturedChild, int activePointerId) {
				mMoved = false;
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				mLeft = left;
				mMoved = true;
				// Progress runs from 0 (closed) to 1 (open); it is skipped before a width is
				// known, to avoid dividing by zero.
				if (mListener != null && mRange > 0) {
					mListener.onDrag(mLeft / (float) mRange);
				}
			}

			// Release decides the end state. A tap without movement or a leftward fling closes,
			// and a rightward fling opens. With no horizontal velocity the panel goes to the
			// nearer end: with mRange 648, a release at 300 closes and at 400 opens.
			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// 打开时点一下主面板即关闭
				if (!mMoved || xvel < 0 || (xvel == 0 && mLeft < mRange / 2)) {
					close();
				} else {
					open();
				}
			}

			@Override
			public void onViewDragStateChanged(int state) {
				// Events fire only after settling stops, never mid-drag. mOpened keeps a repeated
				// idle state at the same end from firing twice.
				if (state != ViewDragHelper.STATE_IDLE || mListener == null) {
					return;
				}
				if (mLeft == 0 && mOpened) {
					mOpened = false;
					mListener.onClose();
				} else if (mLeft == mRange && mRange > 0 && !mOpened) {
					mOpened = true;
					mListener.onOpen();
				}
			}
		});
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	/**
	 * Advances the settle animation one step per frame and reposts itself until ViewDragHelper
	 * reports it has finished.
	 */
	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			if (mHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(DragLayout.this, this);
			}
		}
	};

	public void open() {
		slideTo(mRange);
	}

	public void close() {
		slideTo(0);
	}

	private void slideTo(int left) {
		// smoothSlideViewTo returns false when the panel is already at the target, so no animation
		// is posted. Any pending runnable is removed first so only one runs per frame.
		if (mHelper.smoothSlideViewTo(mMain, left, 0)) {
			removeCallbacks(mSettle);
			ViewCompat.postOnAnimation(this, mSettle);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout needs at least two children, and index 1 is the panel that moves.
		mMain = getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRange = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The clamp keeps the panel in range after the width shrinks. The panel is repositioned
		// after the superclass layout, which would otherwise put it back at 0.
		mLeft = Math.min(mLeft, mRange);
		mMain.layout(mLeft, mMain.getTop(), mLeft + mMain.getWidth(), mMain.getBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			// While open, a press on the visible part of the panel is taken by this layout. That
			// tap then releases without movement and closes the menu instead of reaching the
			// panel's children.
			if (mLeft > 0 && mDownX >= mLeft) {
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
			// 竖向滑动留给列表
			mHelper.cancel();
			return false;
		}
		return mHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of the gesture coming after ACTION_DOWN.
		mHelper.processTouchEvent(event);
		return true;
	}
}
