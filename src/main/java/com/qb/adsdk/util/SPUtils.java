/*
 * Opens a named private SharedPreferences store on every call and puts or gets one int or string;
 * writes use apply, so they return before the store is saved to disk.
 */
package com.qb.adsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's own stores. Writes name the store first; reads take the context first.
 */
public class SPUtils {
    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void put(String spName, Context context, String key, int value) {
        sp(context, spName).edit().putInt(key, value).apply();
    }

    public static void put(String spName, Context context, String key, String value) {
        sp(context, spName).edit().putString(key, value).apply();
    }

    /**
     * A read right after a put already sees the new value, since apply updates the in-memory store
     * at once.
     */
    public static int get(Context context, String spName, String key, int def) {
        return sp(context, spName).getInt(key, def);
    }

    public static String get(Context context, String spName, String key, String def) {
        return sp(context, spName).getString(key, def);
    }
}
