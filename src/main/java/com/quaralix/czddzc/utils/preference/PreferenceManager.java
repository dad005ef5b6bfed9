/*
 * Thin wrapper over a single SharedPreferences file. Each call looks the file up again through
 * MyApp, writes are committed with apply, and put returns this so writes can chain. Reads fall
 * back to null for strings and false for booleans.
 */
package com.quaralix.czddzc.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralix.czddzc.utils.MyApp;

import net.grandcentrix.tray.core.SharedPreferencesImport;

/**
 * The app's settings (KEY_TOKEN, KEY_SECRET, KEY_USER_NAME, KEY_REGISTRATIONID,
 * KEY_GTPUSH_CLIENT_ID, KEY_MERGE) in the "preference" SharedPreferences file of the application.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public PreferenceManager put(String key, String value) {
        // apply updates memory at once and disk in the background, so a read right after already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
        return this;
    }

    public PreferenceManager put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return this;
    }

    public String getString(String key) {
        // A missing key reads as null.
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs().getBoolean(key, false);
    }

    /** Copies each legacy value under its new key. */
    public void migrate(SharedPreferencesImport... imports) {
        // Each import is written as its own separate apply; calling with no imports does nothing.
        for (SharedPreferencesImport imp : imports) {
            put(imp.getNewKey(), imp.getValue());
        }
    }
}
