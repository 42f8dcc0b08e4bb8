/*
 * Static helpers: HTTP calls through a new HttpPostAndGet per request, a login check on the stored
 * user id, email and mobile format checks, a network check, enum lookup, BigDecimal multiply and
 * add, starting and stopping a repeating alarm that fires a service, and readable directory sizes.
 * startPollingService and stopPollingService must be given the same class and action so that the
 * cancel matches the alarm that was set. Nothing here keeps state between calls.
 */
package com.xa.bwaround.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.entity.enums.ClientUserType;
import com.xa.bwaround.utils.network.HttpPostAndGet;

import org.apache.http.Header;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 工具类：网络请求、登录判断、格式校验、金额计算、轮询服务、缓存文件
 */
public class Tools {

	private static final String MATCHED_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	/**
	 * Eleven digits with 1 first and 3–9 second: "13800000000" matches, "12800000000" does not.
	 */
	private static final String MATCHED_MOBILE = "^1[3-9]\\d{9}$";
	// 轮询间隔（毫秒）
	private static final long POLLING_INTERVAL = 60 * 1000;

	public static String doPost(String url, Map<String, String> params, Header[] headers) {
		return new HttpPostAndGet().sendPost(url, params, headers);
	}

	public static String doGet(String url, Map<String, String> params, Header[] headers) {
		return new HttpPostAndGet().sendGet(url, params, headers);
	}

	public static String doPostSendFile(String url, Map<String, String> params, Header[] headers, boolean isUploadFile) {
		return new HttpPostAndGet().sendPost(url, params, headers, isUploadFile);
	}

	/**
	 * 是否已登录（本地保存了用户编号）
	 */
	public static boolean isLogin(Context context) {
		// Logged in means the saved user id is neither null nor empty.
		return !TextUtils.isEmpty(AroundApplication.getSettings().getUserId());
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches(MATCHED_EMAIL);
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches(MATCHED_MOBILE);
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		return info != null && info.isConnected();
	}

	public static ClientUserType getEnumType(String type) {
		// valueOf needs the exact, case-sensitive constant name.
		return ClientUserType.valueOf(type);
	}

	/**
	 * 乘法：单价*数量
	 */
	public static BigDecimal chengFa(BigDecimal price, long count) {
		// The count becomes an exact BigDecimal, so the scale follows price: 12.50 × 3 gives
		// 37.50.
		return price.multiply(new BigDecimal(count));
	}

	/**
	 * 加法
	 */
	public static BigDecimal jiaFa(BigDecimal one, BigDecimal two) {
		// The result takes the larger scale: 37.50 + 5 gives 42.50.
		return one.add(two);
	}

	/**
	 * 开启轮询服务
	 */
	public static void startPollingService(Context context, Class<?> cls, String action, String userId) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		intent.putExtra("userId", userId);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
		// its extras with the new userId.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first run is due at once and then every 60 seconds; ELAPSED_REALTIME alarms do not
		// wake a sleeping device.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), POLLING_INTERVAL, pendingIntent);
	}

	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Extras are not compared when PendingIntents are matched, so this matches the one from
		// startPollingService without the userId extra.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		manager.cancel(pendingIntent);
		// Cancelling the alarm only prevents future runs; stopService also stops an instance that
		// is already running.
		context.stopService(intent);
	}

	/**
	 * 目录（或文件）大小，如 "1.25MB"
	 */
	public static String getSizeFromFile(String dirPath) {
		// Bytes are shown with up to two decimals: 1310720 bytes gives "1.25MB", 2048 gives "2KB",
		// and 1023 gives "1023B".
		long size = getSize(new File(dirPath));
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory, so that directory adds 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的指定文件
	 */
	public static boolean delFile(File dir, String name) {
		File file = new File(dir, name);
		// Returns false when the file is missing or the delete fails; File.delete removes only
		// empty directories.
		return file.exists() && file.delete();
	}
}
