package com.oblerix.android.simpletouchimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picture files scaled down to about the screen size.
 */
public class BitMapUtiles {

	/** Reads only the picture's size. */
	public static BitmapFactory.Options getOptions(String path) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		return opts;
	}

	/** Halves the picture until it is at most twice the screen in each direction. */
	public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts, int screenW, int screenH)
			throws IOException {
		int sample = 1;
		while (opts.outWidth / sample > screenW * 2 || opts.outHeight / sample > screenH * 2) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decode(path, opts);
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
