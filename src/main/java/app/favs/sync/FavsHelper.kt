package app.favs.sync

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import app.favs.config.SyncConfig
import logging.Logger
import net.sqlcipher.database.SQLiteDatabase

/**
 * The favourite kinds that the proxy sync covers, their short type names, and the hand-over of
 * the favourites the proxy changed to the event server's sync.
 */
open class FavsHelper(private val config: SyncConfig) {

    open fun getActiveTypes(): List<FavoriteType> = config.types

    /** The short type the proxy uses for a kind ("e", "i", "v", "a"). */
    open fun getTypeName(type: FavoriteType): String? = SHORT_TYPES[type]

    open fun typeFor(shortType: String): FavoriteType? =
        SHORT_TYPES.entries.firstOrNull { it.value == shortType }?.key

    /**
     * Marks the favourites of these serials that exist in the current event's data (the attendee
     * database for attendees) as changed here, so the event server's sync sends them.
     */
    open fun syncFavorites(
        type: FavoriteType,
        dataBase: SQLiteDatabase,
        appDatabase: SQLiteDatabase,
        currentDbName: String,
        ids: Set<Long>
    ) {
        val store = FavoriteStore()
        // Attendees are kept in the attendee database, every other kind in the event's.
        val data = if (type == FavoriteType.attendee) store.eventDatabase(type) else appDatabase
        val inEvent = if (data == null) emptyList() else ids.filter { serial ->
            data.rawQuery("SELECT 1 FROM ${type.dataTable} WHERE serial = ?", arrayOf(serial.toString()))
                .use { it.moveToFirst() }
        }
        inEvent.forEach { serial -> store.markChanged(dataBase, type, serial) }
        Logger.log("FavsHelper", "${inEvent.size} ${type.name} favourites of $currentDbName to send")
    }

    /** Whether favourites changed here wait for the event server's sync. */
    open fun hasChanges(): Boolean = FavoriteStore().countChanged(getActiveTypes()) > 0

    private companion object {
        val SHORT_TYPES = mapOf(
            FavoriteType.event to "e",
            FavoriteType.index to "i",
            FavoriteType.venue to "v",
            FavoriteType.attendee to "a"
        )
    }
}
