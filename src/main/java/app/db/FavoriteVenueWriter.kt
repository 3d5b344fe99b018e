/*
 * Writes a venue's favourite row through FavoriteStore under the venue kind, keyed by the venue's
 * id.
 */
package app.db

import app.api.BaseFavoriteSyncApi.FavoriteType
import com.selbero.azimov.model.Venue

/** Stores the favourite of a venue. */
object FavoriteVenueWriter {
    @JvmStatic
    fun write(venue: Venue, count: Int, timestamp: String, saved: Int, status: Int) {
        FavoriteStore().write(FavoriteType.venue, venue.id, count, timestamp, saved, status)
    }
}
