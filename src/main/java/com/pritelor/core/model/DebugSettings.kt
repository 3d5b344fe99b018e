/*
 * Exposes debug flags as Kotlin properties backed by a private SharedPreferences file. A small
 * delegate reads the file on every get and writes it on every set, so values persist across
 * launches.
 */
package com.pritelor.core.model

import android.content.Context
import android.content.SharedPreferences
import com.selbero.azimov.Controller
import common.BuildFlags
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object DebugSettings {
    /**
     * Opened lazily on the first flag access, so the context from Controller must be available by
     * then.
     */
    private val prefs: SharedPreferences by lazy {
        Controller.getContext()
            .getSharedPreferences("com.pritelor.core.settings.debug", Context.MODE_PRIVATE)
    }

    private class DebugFlagDelegate(private val key: String, private val defaultValue: Boolean) :
        ReadOnlyProperty<DebugSettings, Boolean> {
        override operator fun getValue(thisRef: DebugSettings, property: KProperty<*>): Boolean =
            thisRef.prefs.getBoolean(key, defaultValue)

        /**
         * Declaring setValue next to the ReadOnlyProperty getter lets the flags be var; apply
         * updates memory at once and writes to disk in the background.
         */
        operator fun setValue(thisRef: DebugSettings, property: KProperty<*>, value: Boolean) {
            thisRef.prefs.edit().putBoolean(key, value).apply()
        }
    }

    var debugMode by DebugFlagDelegate("DEBUG_MODE", false)
    var analyticsInstantSync by DebugFlagDelegate("DEBUG_ANALYTICS_INSTANT_SYNC", false)
    /**
     * Defaults to on in debug builds until a value has been stored.
     */
    var debugDisableDbVersionCheck by DebugFlagDelegate(
        "DEBUG_DISABLE_DB_VERSION_CHECK",
        BuildFlags.isDebug()
    )
    var debugDisableSslPinning by DebugFlagDelegate(
        "DEBUG_DISABLE_SSL_PINNING",
        BuildFlags.isDebug()
    )
    var showComingSoonEvents by DebugFlagDelegate("SHOW_COMING_SOON_EVENTS", false)
    var showHiddenFeedback by DebugFlagDelegate("DEBUG_SHOW_HIDDEN_FEEDBACK", false)

    /**
     * True in debug builds whatever the stored flag says.
     */
    val isDebugAllowed: Boolean
        get() = debugMode || BuildFlags.isDebug()

    // Static accessor to the singleton for Java callers
    @JvmStatic
    fun getInstance(): DebugSettings = this
}
