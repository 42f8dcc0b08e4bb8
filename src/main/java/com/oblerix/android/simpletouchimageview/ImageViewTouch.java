package com.oblerix.android.simpletouchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Zoomable and pannable image. The base matrix fits the bitmap into the view (scale mBaseZoom);
 * the zoom values (getScale, mMinZoom, mMaxZoom) are relative to that fit, 1 meaning fitted.
 */
public class ImageViewTouch extends ImageView {

	/** Holder of the bitmap shown. */
	public static class RotateBitmap {
		private Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void recycle() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}

	public final RotateBitmap mBitmapDisplayed = new RotateBitmap();
	public float mBaseZoom = 1f;
	public float mMinZoom = 1f;
	public float mMaxZoom = 3f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			resetBase(true);
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed.mBitmap = bitmap;
		setImageBitmap(bitmap);
		// before the first layout the size is unknown; onLayout does it then
		if (getWidth() > 0) {
			resetBase(resetSupp);
		}
	}

	private void resetBase(boolean resetSupp) {
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		mBaseMatrix.reset();
		if (bitmap != null && getWidth() > 0) {
			float w = getWidth(), h = getHeight();
			mBaseZoom = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
			mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
			mBaseMatrix.postTranslate((w - bitmap.getWidth() * mBaseZoom) / 2, (h - bitmap.getHeight() * mBaseZoom) / 2);
			mMaxZoom = Math.max(3f, 2f / mBaseZoom);
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/** Centres the picture where it is smaller than the view, else closes gaps at the edges. */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? offset(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? offset(rect.top, rect.bottom, getHeight()) : 0;
		panBy(dx, dy);
	}

	private static float offset(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	public void zoomTo(float scale) {
		zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomToPoint(float scale, float x, float y) {
		zoomToNoCenter(Math.max(mMinZoom, Math.min(scale, mMaxZoom)), x, y);
		center(true, true);
	}

	/** Scales about (x, y) without keeping the picture in the view. */
	public void zoomToNoCenter(float scale, float x, float y) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, x, y);
		setImageMatrix(getImageViewMatrix());
	}

	public void zoomToNoCenterValue(float scale, float x, float y) {
		zoomToNoCenter(scale, x, y);
	}

	/** Animates the view's own scale from fromRatio to toRatio about (x, y). */
	public void zoomToNoCenterWithAni(float fromRatio, float toRatio, float x, float y) {
		ScaleAnimation animation = new ScaleAnimation(fromRatio, toRatio, fromRatio, toRatio, x, y);
		animation.setDuration(300);
		startAnimation(animation);
	}
}
