/*
 * Wraps one shared-preferences file, opened under the given name from the application context.
 * Each getter reads a key and falls back to its default. Each putter opens an editor and calls
 * apply(), which updates the in-memory copy at once and writes to disk in the background. Every
 * method is open, so a subclass can change how a key is read or written. Doubles go through a
 * long, so a key written with putDouble must be read with getDouble.
 */
package common

import android.content.Context
import android.content.SharedPreferences

/**
 * A named key-value store kept in the app's private shared preferences. The app's settings stores
 * (app preferences, global and per-profile prefs, secure storage) are each one of these.
 */
open class KeyValueStore(context: Context, val name: String) {

    /**
     * The application context is used so the store holds no reference to an Activity. Android
     * returns the same preferences instance for the same name, so every store with one name shares
     * its data.
     */
    protected val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    open fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)
    /**
     * Per SharedPreferences, putting a null string removes the key, so a later getString returns
     * the default.
     */
    open fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    open fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)
    open fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    open fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
    open fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    open fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)
    open fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    open fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? = preferences.getStringSet(key, defaultValue)
    open fun putStringSet(key: String, value: Set<String>?) = preferences.edit().putStringSet(key, value).apply()
    open fun getFloat(key: String, defaultValue: Float): Float = preferences.getFloat(key, defaultValue)
    open fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    /** Doubles are kept as their raw long bits, since shared preferences have no double type. */
    open fun getDouble(key: String, defaultValue: Double): Double =
        if (preferences.contains(key)) java.lang.Double.longBitsToDouble(preferences.getLong(key, 0L)) else defaultValue
    /**
     * Stores the raw bits, so 1.5 is written as a long and read back as exactly 1.5. getDouble
     * checks contains first, so a missing key gives the default rather than the bits of 0L.
     */
    open fun putDouble(key: String, value: Double) =
        preferences.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()

    open fun contains(key: String): Boolean = preferences.contains(key)
    open fun remove(key: String) = preferences.edit().remove(key).apply()
    /**
     * Removes every key of this store; like the putters, the disk write happens after the call
     * returns.
     */
    open fun clear() = preferences.edit().clear().apply()
}
