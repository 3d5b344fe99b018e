package com.selbero.azimov.model

import com.selbero.azimov.Controller
import common.KeyValueStore

/**
 * The app's own settings (map zoom, filters, db name, cluster group, upgrade URLs, ...). They
 * live outside the profile prefs, so a logout reset keeps them.
 */
class AppPreferences private constructor() : KeyValueStore(Controller.getContext(), "app_preferences") {

    fun put(key: String, value: String?) = putString(key, value)

    fun hasKey(key: String): Boolean = contains(key)

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(): AppPreferences =
            instance ?: synchronized(this) { instance ?: AppPreferences().also { instance = it } }

        @JvmStatic
        fun get(): AppPreferences = getInstance()

        @JvmStatic
        fun getStore(): AppPreferences = getInstance()
    }
}

/** The same store under the name AppInfoProvider uses. */
typealias AppSettings = AppPreferences
