/*
 * Wraps the platform gesture detector so the listener also gets an onUp call when the last finger
 * lifts. Both results are OR-ed, so onTouchEvent returns true if either the detector or onUp
 * handled the event.
 */
package com.oblerix.android.simpletouchimageview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * android.view.GestureDetector that also reports the lifting finger through onUp.
 */
public class GestureDetector {

	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
		/**
		 * Returns false by default, so a lifting finger alone does not count as handled.
		 */
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}

	private final android.view.GestureDetector mDetector;
	private final SimpleOnGestureListener mListener;

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		mListener = listener;
		mDetector = new android.view.GestureDetector(context, listener);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = mDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			handled |= mListener.onUp(ev);
		}
		return handled;
	}
}
