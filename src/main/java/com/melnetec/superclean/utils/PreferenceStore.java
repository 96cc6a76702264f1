package com.melnetec.superclean.utils;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.util_common.SpHelper;

/**
 * The user's own store ("USER_INFO"): the cached user and per-user flags. It is cleared when the
 * login token becomes invalid.
 */
public class PreferenceStore {
    public static final String STORE_NAME = "USER_INFO";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SpHelper sp() {
        // The USER_INFO store is opened on each call, so every method reads and writes the same
        // named store.
        return new SpHelper(CommonApplication.getContext(), STORE_NAME);
    }

    public boolean getBoolean(String key) {
        // A missing key gives false.
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp().put(key, value);
    }

    public String getString(String key) {
        // A missing key gives null.
        return sp().getString(key, null);
    }

    public void putString(String key, String value) {
        sp().putString(key, value);
    }
}
