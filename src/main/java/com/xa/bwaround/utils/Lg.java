/*
 * Thin wrappers over android.util.Log that print only while Constants.DEVELOPER_MODE is true. err
 * logs the tag with "err" and then prints the exception's stack trace.
 */
package com.xa.bwaround.utils;

import android.util.Log;

/**
 * 自定义输出
 */
public class Lg {

    public static void i(String tag, String msg){
        if(Constants.DEVELOPER_MODE)
            Log.i(tag, msg);
    }
    public static void e(String tag, String msg){
        if(Constants.DEVELOPER_MODE)
            Log.e(tag, msg);
    }
    public static void err(String tag, Exception exception){
        if(Constants.DEVELOPER_MODE){
            e(tag, "err");
            exception.printStackTrace();
        }
    }

}
