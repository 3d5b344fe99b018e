package app.beacon

import com.selbero.azimov.model.AppPreferences

/** The user's beacon switch (kept in the app preferences) and the app facts sent with visits. */
class BeaconManager(private val preferences: AppPreferences) {

    /** App and event facts attached to visit reports. */
    @Volatile
    var appInfo: Map<String, String?>? = null

    fun isEnabled(): Boolean = preferences.getBoolean(PREF_KEY_ENABLED, false)

    fun enable() = preferences.putBoolean(PREF_KEY_ENABLED, true)

    fun disable() = preferences.putBoolean(PREF_KEY_ENABLED, false)

    companion object {
        const val PREF_KEY_ENABLED = "com.pritelor.beacon.PREF_KEY_ENABLED"
    }
}
