/*
 * Forwards each onSizeChanged call to one optional listener after the superclass has handled it.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 尺寸变化（如软键盘弹出）时通知监听者的FrameLayout
 */
public class AroundFrameLayout extends FrameLayout {

	public interface OnResizeListener {
		/**
		 * w and h are the new size in pixels, and oldw and oldh the previous size, which is 0 on
		 * the first layout.
		 */
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public AroundFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the earlier listener, and passing null stops the callbacks.
	 */
	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
