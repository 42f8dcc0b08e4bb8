/*
 * Application subclass that, on creation, stores itself in a static field, builds the shared
 * AroundSetting, constructs a CRUD object and configures the global ImageLoader with a shared
 * display-options object. Public static lists hold open activities, registered async tasks and
 * other app-wide data. exit() and cancleAsyncTask() walk those lists to finish each tracked
 * activity or cancel each tracked task. getInstance(), getSettings() and options stay null until
 * onCreate has run.
 */
package com.xa.bwaround;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.feedback.Topic;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.sqlite.CRUD;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Lg;

import java.io.File;
import java.util.ArrayList;

public class AroundApplication extends Application {
	public static TextView tv_cityName;
	public static DisplayImageOptions options;
	public static String address,allAddress;
	private static AroundApplication aroundapp;
	private static AroundSetting setting;
	public static ArrayList<Activity> listActivity = new ArrayList<Activity>();
	public static ArrayList<String> provinceCityCounty = new ArrayList<String>();
	public static ArrayList<BaseAsyncTask> listAsync = new ArrayList<BaseAsyncTask>();
	public static ArrayList<Order> moveOrderList; 
	public static ArrayList<Topic> commentList; 


	public static String SESSID = null;

	@Override
	public void onCreate() {
		Lg.e("info", "AroundApplication--->");
		super.onCreate();
		// Assigned first, so the AroundSetting and CRUD constructors below receive this instance.
		aroundapp = this;
		setting = new AroundSetting(aroundapp);
		@SuppressWarnings("unused")
		CRUD crud=new CRUD(aroundapp);
		initImageLoader(getApplicationContext());
	}

	public static AroundApplication getInstance() {
		return aroundapp;
	}
	
	public static void cancleAsyncTask() {
		// Tasks are cancelled with interruption allowed, and null or already-cancelled entries are
		// skipped. The list is not cleared, so cancelled tasks stay in it.
		for (AsyncTask task: listAsync) {
			if (task != null) {
				if (!task.isCancelled()) {
					task.cancel(true);
				}
			}
			
		}
	}

	public static AroundSetting getSettings() {
		return setting;
	}

	/**
	 * 多图片加载
	 */
	private void initImageLoader(Context context) {
		// The disk cache lives in the app's own cache directory under the name in
		// Constants.CACHEADDRESS.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				Constants.CACHEADDRESS);
		// The config uses five download threads at priority NORM_PRIORITY - 2 (5 - 2 = 3) and a
		// memory cache of 10 * 1024 * 1024 = 10,485,760 bytes that keeps one size per image. Disk
		// files get MD5 names, the newest requests run first (LIFO), and timeouts are 5000 ms to
		// connect and 3000 ms to read.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(10 * 1024 * 1024)
				// 缓存到内存的最大值
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 缓存到sd卡的最大值
				.discCacheSize(100 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 3 * 1000)) // connectTimeout (5 s), readTimeout (3 s)超时时间
				.writeDebugLogs() // Remove for release app
				.build();
		// init must come before any ImageLoader display call; the shared options are built only
		// after it.
		ImageLoader.getInstance().init(config);

		createImageLoaderOptions();
	}

	private void createImageLoaderOptions() {
		// Stored in the static options field. It shows placeholder drawables while loading and on
		// failure or an empty URI, stretches to the exact view size, caches in memory and on disk,
		// honours EXIF orientation and decodes as RGB_565 (2 bytes per pixel).
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_load_false)
				.showImageForEmptyUri(R.drawable.image_load_false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)
				// 内存中缓存
				.cacheOnDisk(true)
				// SD Card中缓存
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static void exit(){
		// finish() only schedules onDestroy, where BaseActivity removes itself, so the list does
		// not shrink while this loop runs.
		for(int i=0;i<listActivity.size();i++){
			listActivity.get(i).finish();
		}
	}

}
