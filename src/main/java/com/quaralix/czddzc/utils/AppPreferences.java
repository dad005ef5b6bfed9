/*
 * Static access to the app-wide "user" SharedPreferences, looked up on each call through the
 * context held by AppContextHolder, with one helper that writes a string synchronously with commit
 * and one that compares a stored string.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralix.czddzc.utils.context.AppContextHolder;

/**
 * "user" SharedPreferences（与 MainHelper、LoginDialog 共用）
 */
public class AppPreferences {

    public static SharedPreferences get() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        get().edit().putString(key, value).commit();
    }

    /**
     * 已保存的值与 value 相同
     */
    public static boolean isEqual(String key, String value) {
        String saved = get().getString(key, null);
        // A missing key never matches, even when value is null.
        return saved != null && saved.equals(value);
    }
}
