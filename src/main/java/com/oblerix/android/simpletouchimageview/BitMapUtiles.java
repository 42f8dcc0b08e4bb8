package com.oblerix.android.simpletouchimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files scaled down to about the screen size.
 */
public class BitMapUtiles {

	/** Reads only the picture's size. */
	public static BitmapFactory.Options getOptions(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/** Halves the picture until it is at most twice the screen in each direction. */
	public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts, int screenW, int screenH) {
		int sample = 1;
		while (opts.outWidth / sample > screenW * 2 || opts.outHeight / sample > screenH * 2) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
