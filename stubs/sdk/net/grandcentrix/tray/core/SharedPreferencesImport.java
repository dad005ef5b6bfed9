// Stand-in for the Tray library's SharedPreferencesImport: one legacy SharedPreferences value and the key it moves to.
package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesImport {
    private final SharedPreferences mPrefs;
    private final String mLegacyKey;
    private final String mNewKey;

    /** The value under legacyKey in the SharedPreferences file prefsName moves to newKey. */
    public SharedPreferencesImport(Context context, String prefsName, String legacyKey, String newKey) {
        mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mLegacyKey = legacyKey;
        mNewKey = newKey;
    }

    /** The key the value is stored under after migration. */
    public String getNewKey() {
        return mNewKey;
    }

    /** The legacy value as text, or null when the legacy file has none. */
    public String getValue() {
        Object value = mPrefs.getAll().get(mLegacyKey);
        return value == null ? null : String.valueOf(value);
    }
}
