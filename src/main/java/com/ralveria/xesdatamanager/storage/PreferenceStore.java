/*
 * Wraps one private SharedPreferences file for reading, writing and removing string values, so
 * callers only ever deal with keys and strings.
 */
package com.ralveria.xesdatamanager.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one SharedPreferences file (the login token).
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        // A missing key reads as the empty string rather than null.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // following get() already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
