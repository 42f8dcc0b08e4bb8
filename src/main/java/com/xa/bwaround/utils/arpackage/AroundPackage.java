/*
 * Reads an installed package's version code or version name through PackageManager; a missing
 * package gives 0 or null instead of an exception.
 */
package com.xa.bwaround.utils.arpackage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class AroundPackage {
	
	/**
	 * 获取指定包名的版本号码
	 */
	public static int getVersionCode (String packname, PackageManager packageManager) {
		
		// Stays 0 when the package is not found, because NameNotFoundException is caught and
		// ignored.
		int version = 0;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packname, PackageManager.GET_META_DATA);
			version = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		
		return version;
	}
	
	/**
	 * 获取指定包名的版本名称
	 */
	public static String getVersion (String packname, PackageManager packageManager) {
		
		// Stays null when the lookup fails, so callers must handle a null name.
		String version = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packname, PackageManager.GET_META_DATA);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		
		return version;
	}
}
