package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Settings of the app that hold for every event and profile, such as the accepted terms of
 * service.
 */
public final class PrefsGlobal {

    private static final String FILE = "com.selbero.azimov.model.PrefsGlobal";

    private static PrefsGlobal instance;

    private final SharedPreferences preferences;

    private PrefsGlobal(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsGlobal getInstance() {
        if (instance == null) {
            instance = new PrefsGlobal(Controller.getContext());
        }
        return instance;
    }

    /**
     * Drops the loaded store, so the next {@link #getInstance()} reads it again from disk.
     */
    public static synchronized void clearCache() {
        instance = null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every setting.
     */
    public void clear() {
        preferences.edit().clear().commit();
    }
}
