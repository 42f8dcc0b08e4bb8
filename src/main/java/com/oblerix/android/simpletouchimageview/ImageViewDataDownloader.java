/*
 * Loads image data off the UI thread from a local file path passed as the first task parameter. A
 * path containing ".gif" is read whole into a byte array. Any other path goes to BitMapUtiles,
 * with the screen width and height given to the constructor. The result is a plain Object, so the
 * receiver must tell a byte[] from a Bitmap. Null means a null path or a failure.
 */
package com.oblerix.android.simpletouchimageview;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageViewDataDownloader extends AsyncTask<String, Void, Object> {
	
	private static final String TAG = "GifDataDownloader";
	
	private int screenHeight;
	private int screenWidth;
	
	public ImageViewDataDownloader(int screenWidth, int screenHeight){
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		// Only params[0] is read; any further parameters are ignored.
		String gifUrl = params[0];
		if (gifUrl == null) {
			return null;
		}

		try {
			// GIF files are returned as raw bytes, other images as a scaled bitmap
			if(gifUrl.contains(".gif")){
				return assetToByteArray(gifUrl);
			} else {
				return BitMapUtiles.getBitmapByPath(gifUrl, BitMapUtiles.getOptions(gifUrl), screenWidth, screenHeight);
			}

		} catch (Exception e) {
			// An exception from either branch is logged here and ends in the null return below.
			Log.e(TAG, "GifDecode OOM: " + gifUrl, e);
		}

		return null;
	}

	
	public byte[] assetToByteArray(String path) {
		/**
		 * 根据地址找到文件,并打开
		 */
		File file = new File(path);
		/**
		 * 输入字节流
		 */
		InputStream is = null;
		/**
		 * 内存字节流
		 */
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		try {
			is = new BufferedInputStream(new FileInputStream(file));
			int b;
			while ((b = is.read()) != -1) {
				outStream.write(b);
			}
			return outStream.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, "assetToByteArray: " + path, e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			try {
				outStream.close();
			} catch (IOException e) {
			}
		}
		return null;
	}
	
}
