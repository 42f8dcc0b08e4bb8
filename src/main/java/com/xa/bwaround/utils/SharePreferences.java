/*
 * Keeps four string values in one private preferences file named "bwaround", each behind a getter
 * and setter pair keyed by one of the constants. Each setter commits synchronously on the calling
 * thread. Each getter returns null for a key that has never been written, for example on first
 * run, so callers can tell "not yet set" apart from any stored value.
 */
package com.xa.bwaround.utils;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * MODE_PRIVATE is 0, the same value as Context.MODE_PRIVATE, so the file is readable only by this
 * app.
 */
public class SharePreferences {
    /**
     * 运行方式
     */
    public final static int MODE_PRIVATE = 0;

    /**
     * SharePreferences文件名称
     */
    public static final String TABNAME = "bwaround";

    /**
     * 避免重复安装开启引导页
     */
    public static final String YINDAOYE = "yindaoye";
    
    /**
     * 避免重复安装开启引导页(完善信息)
     */
    public static final String FINISHINFOMATION = "finishinfomation";
    
    /**
     * 避免重复安装开启引导页(完善信息--密码)
     */
    public static final String FINISHSECRET = "finishsecret";
    
    /**
     * 首页金额
     */
    public static final String SHOWMONEY = "showmoney";



    /**
     * 写入数据
     * @param mActivity
     */
    public static void setSharePreferencesData(Activity mActivity, String data) {
        // commit() writes to disk before returning. Its boolean success result is ignored here.
        SharedPreferences preference = mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(YINDAOYE, data);
        edit.commit();
    }

    /**
     * 读出数据
     * @param mActivity
     * @return
     */
    public static String getSharePreferencesData(Activity mActivity) {
        SharedPreferences sp= mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        // Returns null until setSharePreferencesData has stored something under YINDAOYE.
        return sp.getString(YINDAOYE, null);
    }
    
    /**
     * 写入数据
     * @param mActivity
     */
    public static void setSharePreferencesInformation(Activity mActivity, String data) {
        SharedPreferences preference = mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(FINISHINFOMATION, data);
        edit.commit();
    }

    /**
     * 读出数据
     * @param mActivity
     * @return
     */
    public static String getSharePreferencesInformation(Activity mActivity) {
        SharedPreferences sp= mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        return sp.getString(FINISHINFOMATION, null);
    }
    
    /**
     * 读出数据
     * @param mActivity
     * @return
     */
    public static String getSharePreferencesSecret(Activity mActivity) {
        SharedPreferences sp= mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        return sp.getString(FINISHSECRET, null);
    }
    
    /**
     * 写入数据
     * @param mActivity
     */
    public static void setSharePreferencesSecret(Activity mActivity, String data) {
        SharedPreferences preference = mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(FINISHSECRET, data);
        edit.commit();
    }
    
    /**
     * 写入数据
     * @param mActivity
     */
    public static void setSharePreferencesShowMoney(Activity mActivity, String data) {
        SharedPreferences preference = mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(SHOWMONEY, data);
        edit.commit();
    }

    /**
     * 读出数据
     * @param mActivity
     * @return
     */
    public static String getSharePreferencesShowMoney(Activity mActivity) {
        SharedPreferences sp= mActivity.getSharedPreferences(TABNAME, MODE_PRIVATE);
        return sp.getString(SHOWMONEY, null);
    }

}
