/*
 * Static helpers that get the app's version code, hide the soft keyboard, check for empty strings,
 * build a device identifier and format distances for display.
 */
package com.xa.bwaround.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xa.bwaround.utils.arpackage.AroundPackage;

public class AroundUtils {

	public static int getVersionCodeInt(Context mContext) {
		// The package name is fixed, so the result is this app's own version code whatever package
		// the context belongs to.
		return AroundPackage.getVersionCode(
				"com.xa.bwaround", mContext.getPackageManager());
	}

	public static void closeInput(Activity context, View view) {
		// Does nothing when no view has focus; the token used comes from the view that was passed
		// in, not from the focused view.
		if (context.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean stringIsNull(String str) {	
		// Only null and "" count as empty, so "  " returns false.
		return str == null || "".equals(str);
	}
	
	@SuppressLint("NewApi") 
	public static String getUniqueDeviceId(Context context){
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telMgr.getDeviceId();
		if(TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000") || deviceId.equals("00000000000000")) {
			// When the telephony id is empty, the Wi-Fi MAC is used, unless it is missing or the
			// placeholder 02:00:00:00:00:00 that Android 6 and later return; then ANDROID_ID.
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())
					&& !"02:00:00:00:00:00".equals(wifiInfo.getMacAddress())) {
				deviceId = wifiInfo.getMacAddress();
			} else {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if(TextUtils.isEmpty(deviceId) || "android_id".equals(deviceId)) {
					// Build.SERIAL is only tried on Gingerbread or later, and "Emulator" is the
					// last fallback, so the method never returns null or an empty string.
					if(SysInfo.getSDKVersion() >= Build.VERSION_CODES.GINGERBREAD)
						deviceId = Build.SERIAL;
					if(TextUtils.isEmpty(deviceId))
						deviceId = "Emulator";
				}
			}
		}
		return deviceId;
	}
	
	/**
	 * 根据距离返回实际距离
	 * */
	public static String getDistance(int juli){
		
		int qianwei = 0,baiwei = 0,shiwei = 0,juli2 = 0;
		String s = null;
		// Values above 10 are shown in kilometres, with two truncated decimals taken from the
		// thousands, hundreds and tens digits. For example, 1234 gives 1, 2 and 3, so "1.23km",
		// and 50 gives "0.05km". A value of 10 or less is shown in metres, so 7 gives "7m".
		if (juli > 10) {
			
			qianwei = juli/1000; // 千位
			juli2 = juli % 1000;
			baiwei = juli2 / 100; // 百位
			juli2 =  juli2 % 100;
			shiwei = juli2 / 10;// 十位
		
			s = qianwei+"."+ baiwei +""+ shiwei+"km";
		}else {
			
			s = juli+"m";
		}

		return s;
	}

}
