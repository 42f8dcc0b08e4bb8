/*
 * Turns an image URL into a local file path, downloading http or https images once into the app
 * cache directory. getBitmapPath returns any other string unchanged, reuses a path from the static
 * map while that file still exists, and otherwise downloads on a new thread while the caller
 * waits. download writes to a .tmp file and renames it only after an HTTP 200 response.
 */
package com.xa.bwaround.panning.loader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 广告图片加载：网络图片下载一次到缓存目录，返回本地路径
 */
public class ImageLoader {

	/** 图片地址 -> 本地路径 */
	public static Map<String, String> mShareMap = new HashMap<String, String>();

	private Context mContext;

	public ImageLoader(Context context) {
		mContext = context;
	}

	public String getBitmapPath(final String url) throws Exception {
		// A string without an http or https prefix is taken as already local and returned
		// unchanged.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return url;
		}
		String path = mShareMap.get(url);
		// The file may have been removed, e.g. when the cache is cleared, so a stale map entry
		// leads to a new check or download.
		if (path != null && new File(path).exists()) {
			return path;
		}
		File dir = new File(mContext.getCacheDir(), "panning");
		dir.mkdirs();
		// The file name comes only from url.hashCode() in hex, e.g. a hash of 255 gives the file
		// name ff.
		final File file = new File(dir, Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			// 调用方在主线程，下载放到子线程并等待
			FutureTask<Void> task = new FutureTask<Void>(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					download(url, file);
					return null;
				}
			});
			new Thread(task).start();
			// Blocks the caller until the download ends; a failure inside call() surfaces here
			// wrapped in ExecutionException.
			task.get();
		}
		mShareMap.put(url, file.getPath());
		return file.getPath();
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Writing to a .tmp file first means a partial download never appears under the final name
		// that getBitmapPath checks.
		File tmp = new File(file.getPath() + ".tmp");
		// For a 4xx or 5xx response HttpURLConnection throws IOException here, before any file is
		// created.
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		// Any response other than 200, or a failed rename, deletes the temp file and throws, so no
		// cache entry is recorded.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || !tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("下载失败: " + url);
		}
	}
}
