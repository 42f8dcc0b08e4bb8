/*
 * Reads static device data from android.os.Build. It returns the integer API level, the release
 * name, and an eight-line text summary of the board, brand, device, build id, model, manufacturer,
 * product and display fields.
 */
package com.xa.bwaround.utils;

import android.os.Build;

/**
 * 获取手机相关信息类
 */
public class SysInfo {

    /**
     * 获取硬件设备版本号
     * @return
     */
    public static int getSDKVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取硬件设备版本名称
     * @return
     */
    public static String getSDKVersionName(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 获得手机版本相关信息
     * @return
     */
    public static String getSysInfo(){
        // Each field is added as one "NAME: value\n" line, so the result always has eight lines
        // ending in a newline.
        String strSysInfo = new String();

        strSysInfo += "BOARD: " + Build.BOARD + "\n";
        strSysInfo += "BRAND: " + Build.BRAND + "\n";
        strSysInfo += "DEVICE: " + Build.DEVICE + "\n";
        strSysInfo += "ID: " + Build.ID + "\n";
        strSysInfo += "MODEL: " + Build.MODEL + "\n";
        strSysInfo += "MANUFACTURER: " + Build.MANUFACTURER + "\n";
        strSysInfo += "PRODUCT: " + Build.PRODUCT + "\n";
        strSysInfo += "DISPLAY: " + Build.DISPLAY + "\n";

        return strSysInfo;
    }

}
