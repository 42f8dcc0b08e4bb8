/*
 * Draws its image clipped to a circle. ImageView renders as usual into an off-screen bitmap, and a
 * paint whose shader reads that bitmap then fills a circle on the real canvas.
 */
package com.xa.bwaround.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按ImageView的方式画到离屏位图，再以圆形画出
 */
public class CircleImageView extends ImageView {

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Nothing is drawn without a drawable or at zero size, since createBitmap rejects zero
		// dimensions.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The bitmap, its canvas and the shader are rebuilt only when the size changes. All three
		// share one bitmap, so the shader always reads what was drawn last.
		if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Clearing first stops transparent parts of the image from showing the previous frame.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		super.onDraw(mCanvas);
		// The radius is half the shorter side. For example, 200x120 gives a radius-60 circle
		// centred at (100, 60), and the rest of the bitmap is not shown.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
