/*
 * Captures the current window by drawing its decor view into a same-size ARGB_8888 bitmap and
 * saves it as share.png under the external-storage share directory. Each call overwrites the
 * previous file, and any failure is logged and not rethrown.
 */
package com.xa.bwaround.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把当前界面保存为分享用的图片 share.png
 */
public class ScreenShot {

	public static void shoot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		File dir = new File(Environment.getExternalStorageDirectory() + Constants.SHAREPATH);
		dir.mkdirs();
		try {
			// A view with width or height 0, e.g. before layout, makes createBitmap throw
			// IllegalArgumentException, which the catch below logs.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(new File(dir, "share.png"));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			bitmap.recycle();
		} catch (Exception e) {
			Lg.err("info", e);
		}
	}
}
