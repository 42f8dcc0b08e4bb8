/*
 * Makes a ViewPager page vertically: a page transformer stacks pages top to bottom, and each touch
 * event's x and y are swapped so the base class reads a vertical drag as a horizontal swipe.
 */
package com.xa.bwaround.customview.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的ViewPager：页面变换改成上下排列，触摸坐标横竖互换
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float w = getWidth(), h = getHeight();
		// Scales each axis into the other's range and changes ev in place: on a 1080×1920 view,
		// (108, 1728) becomes (972, 192).
		ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping a second time restores the event, e.g. (972, 192) becomes (108, 1728) again, so
		// a child view that receives this event sees its real coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
