package com.selbero.azimov.model

import android.content.Context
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

    /** Clears the user's stored values: the global store and every profile store opened so far. */
    @JvmStatic
    fun reset() {
        PrefsGlobal.getInstance().clear()
        synchronized(profiles) { profiles.values.forEach { it.clear() } }
    }
}
