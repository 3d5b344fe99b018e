package app.beacon

import app.api.BaseFavoriteSyncApi
import app.db.FavoriteStore
import com.selbero.azimov.model.AppPreferences
import com.selbero.azimov.model.Venue

/**
 * The user's beacon switch (kept in the app preferences), the app facts sent with visits and the
 * beacons in range.
 */
class BeaconManager(private val preferences: AppPreferences) {

    /** App and event facts attached to visit reports. */
    @Volatile
    var appInfo: Map<String, String?>? = null

    fun isEnabled(): Boolean = preferences.getBoolean(PREF_KEY_ENABLED, false)

    fun enable() = preferences.putBoolean(PREF_KEY_ENABLED, true)

    fun disable() = preferences.putBoolean(PREF_KEY_ENABLED, false)

    private val inRange = java.util.concurrent.CopyOnWriteArraySet<String>()

    /** A beacon came in range (arrived) or went out of it. */
    fun setInRange(beaconId: String, isInRange: Boolean) {
        if (isInRange) inRange.add(beaconId) else inRange.remove(beaconId)
    }

    /** The venues of the beacons in range (the event data's beacon table), none without that table. */
    fun getVenues(): List<Venue> {
        val db = FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue) ?: return emptyList()
        if (inRange.isEmpty()) return emptyList()
        val exists = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("beacon")).use { it.moveToFirst() }
        if (!exists) return emptyList()
        val ids = inRange.toList()
        return db.rawQuery("SELECT DISTINCT venue_id FROM beacon WHERE id IN (${ids.joinToString { "?" }})", ids.toTypedArray())
            .use { c -> generateSequence { if (c.moveToNext()) Venue(c.getLong(0)) else null }.toList() }
    }

    companion object {
        const val PREF_KEY_ENABLED = "com.pritelor.beacon.PREF_KEY_ENABLED"
    }
}
