/*
 * Each getter returns defValue instead of throwing when the read fails. One case is a key that
 * holds a value of another type: SharedPreferences then throws ClassCastException. Another is a
 * null settings object, which throws NullPointerException. Both are caught, and the default is
 * returned.
 */
package com.xa.bwaround.utils;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * 读取SharedPreferences，出错时返回默认值
 */
public class SharedPrefUtils {

    public static String getString(SharedPreferences settings, String key, String defValue){
        String value = defValue;
        try {
            // Example: if key holds the int 5, getString throws ClassCastException, the catch
            // swallows it, and the preset defValue is returned.
            value = settings.getString(key, defValue);
        }catch (Exception e){

        }
        return value;
    }

    public static boolean getBoolean(SharedPreferences settings, String key, boolean defValue){
        boolean value = defValue;
        try {
            value = settings.getBoolean(key, defValue);
        }catch (Exception e){

        }
        return value;
    }

    public static int getInt(SharedPreferences settings, String key, int defValue){
        int value = defValue;
        try {
            value = settings.getInt(key, defValue);
        }catch (Exception e){

        }
        return value;
    }

    public static long getLong(SharedPreferences settings, String key, long defValue){
        long value = defValue;
        try {
            value = settings.getLong(key, defValue);
        }catch (Exception e){

        }
        return value;
    }

    public static float getFloat(SharedPreferences settings, String key, float defValue){
        float value = defValue;
        try {
            value = settings.getFloat(key, defValue);
        }catch (Exception e){

        }
        return value;
    }

    /**
     * A null defValues is allowed. It is returned when the key is absent or the read fails.
     */
    public static Set<String> getStringSet(SharedPreferences settings, String key, Set<String> defValues){
        Set<String> values = defValues;
        try {
            values = settings.getStringSet(key, defValues);
        }catch (Exception e){

        }
        return values;
    }
}
