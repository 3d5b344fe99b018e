/*
 * Keeps boolean cache settings in a private SharedPreferences file of their own. One instance is
 * made lazily from the application context and is shared by every caller. Reads go straight to the
 * preferences, and each write is applied at once.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Settings that describe the app's file cache, such as whether the packaged files were copied.
 */
public final class CachePrefs {

    /**
     * Named after the class's full name so these keys never share a file with other preferences.
     */
    private static final String FILE = "com.selbero.azimov.model.CachePrefs";

    private static CachePrefs instance;

    private final SharedPreferences preferences;

    private CachePrefs(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at the same time cannot each build an instance.
     */
    public static synchronized CachePrefs getInstance() {
        if (instance == null) {
            instance = new CachePrefs(Controller.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() makes the new value visible to getBoolean immediately, while the disk write
        // finishes in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
