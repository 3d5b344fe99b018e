package app.db

import app.api.BaseFavoriteSyncApi.FavoriteType
import com.selbero.azimov.model.Entity

/** Stores the favourite of an index entity. */
object FavoriteIndexWriter {
    @JvmStatic
    fun write(index: Entity, count: Int, timestamp: String, saved: Int, status: Int) {
        FavoriteStore().write(FavoriteType.index, index.id, count, timestamp, saved, status)
    }
}
