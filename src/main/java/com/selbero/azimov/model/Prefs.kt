package com.selbero.azimov.model

import android.content.Context
import com.selbero.azimov.Controller
import common.KeyValueStore

/**
 * Per-profile prefs, used when the app keeps several attendee profiles or external accounts.
 */
object Prefs {
    private val profiles = HashMap<String, KeyValueStore>()

    @JvmStatic
    fun forProfile(context: Context, profileId: String): KeyValueStore = synchronized(profiles) {
        profiles.getOrPut(profileId) { KeyValueStore(context, "prefs_profile_$profileId") }
    }

    /** The global store (PrefsGlobal's file) as a key-value store. */
    @JvmStatic
    fun global(): KeyValueStore = KeyValueStore(Controller.getContext(), "com.selbero.azimov.model.PrefsGlobal")

    /** Clears the user's stored values: the global store and every profile store opened so far. */
    @JvmStatic
    fun reset() {
        PrefsGlobal.getInstance().clear()
        synchronized(profiles) { profiles.values.forEach { it.clear() } }
    }
}
