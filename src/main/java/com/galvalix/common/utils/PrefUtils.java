/*
 * Thin static wrappers for boolean, string and int values over one private SharedPreferences file
 * named by CompanyConfig.PREFS_COMMON_NAME. Each call reopens that file through the given context
 * and stores it in mPref, so the field only holds whichever instance was used last.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.config.CompanyConfig;

public class PrefUtils {
    private static SharedPreferences mPref;

    public static void putBoolean(Context ctx, String key, boolean value) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get on the same file sees the new value right away.
        mPref.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        // Returns defaultValue when the key is absent; a key stored under another type makes the
        // getter throw ClassCastException.
        return mPref.getBoolean(key, defaultValue);
    }

    public static void putString(Context ctx, String key, String value) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        mPref.edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        return mPref.getString(key, defaultValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        mPref.edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        return mPref.getInt(key, defaultValue);
    }

    public static void remove(Context ctx, String key) {
        mPref = ctx.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);

        // Removing a key that is not present leaves the stored values unchanged.
        mPref.edit().remove(key).apply();
    }

}
