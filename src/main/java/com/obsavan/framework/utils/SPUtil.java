/*
 * Static getters and setters for one value at a time in a named private SharedPreferences file;
 * each call looks the file up by name again.
 */
package com.obsavan.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具，按文件名和键读写
 */
public class SPUtil {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return sp(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context, name).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return sp(context, name).getLong(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        sp(context, name).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void clear(Context context, String name) {
        // Removes every key in that file only; other files are untouched.
        sp(context, name).edit().clear().apply();
    }
}
