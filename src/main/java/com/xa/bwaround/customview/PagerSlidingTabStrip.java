/*
 * Tab bar that works with a ViewPager. A TabViewFactory fills the inner LinearLayout, and each tab
 * gets a click listener that switches the pager and notifies mClickListener. setViewPager installs
 * this strip's own page listener, which records the page and scroll offset for onDraw and forwards
 * every event to the delegate. select marks one tab, scrolls it to the centre and redraws the
 * indicator.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的标签栏，当前标签下画指示条，与ViewPager联动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface OnClickTabListener {
		void onClickTab(View tab, int index);
	}

	public interface TabViewFactory {
		void addTabs(ViewGroup parent, int defaultPosition);
	}

	private LinearLayout mTabs;
	private ViewPager mPager;
	/**
	 * Because the strip takes over the pager's listener, callers register for page events here
	 * rather than on the pager.
	 */
	private ViewPager.OnPageChangeListener mDelegate;
	private OnClickTabListener mClickListener;
	private int mCurrent;
	private float mOffset;
	private int mIndicatorHeight;
	private final Paint mPaint = new Paint();

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to full width when the tabs are narrower than the
		// strip. setWillNotDraw(false) makes onDraw run even without a background.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 3 dp in pixels, for example 9 px at density 3.0.
		mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		mPaint.setColor(0xFFFF6600);
	}

	public void setTabViewFactory(TabViewFactory factory) {
		mTabs.removeAllViews();
		// The factory receives the current index so it can style the default tab. Listeners are
		// attached afterwards in child order, so tab i maps to page i.
		factory.addTabs(mTabs, mCurrent);
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			final int index = i;
			mTabs.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPager != null) {
						mPager.setCurrentItem(index);
					}
					if (mClickListener != null) {
						mClickListener.onClickTab(v, index);
					}
				}
			});
		}
		select(mCurrent);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// The pager setter replaces any listener already set there; the delegate receives every
		// event instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left page and positionOffset the fraction toward the next page,
				// which onDraw uses to slide the indicator.
				mCurrent = position;
				mOffset = positionOffset;
				invalidate();
				if (mDelegate != null) {
					mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (mDelegate != null) {
					mDelegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDelegate != null) {
					mDelegate.onPageScrollStateChanged(state);
				}
			}
		});
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	public void setOnClickTabListener(OnClickTabListener listener) {
		mClickListener = listener;
	}

	private void select(int position) {
		mCurrent = position;
		mOffset = 0;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setSelected(i == position);
		}
		View tab = mTabs.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a 200-px tab at left 500 in a 720-px strip scrolls to 500 - 260 =
			// 240. HorizontalScrollView clamps values outside the scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabs.getChildAt(mCurrent);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft(), right = tab.getRight();
		// Between pages the indicator edges move toward the next tab. With tab 0 at 0..200, tab 1
		// at 200..350 and an offset of 0.5, it spans 100..275.
		View next = mTabs.getChildAt(mCurrent + 1);
		if (next != null && mOffset > 0) {
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		// The bar is drawn along the bottom edge over the children, mIndicatorHeight tall.
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
	}
}
