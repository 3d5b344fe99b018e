package app.db

import app.api.BaseFavoriteSyncApi.FavoriteType
import logging.Logger
import net.sqlcipher.database.SQLiteDatabase
import storage.DatabaseProvider

/** The user database with the favourite tables in place. */
object DatabaseHelper {

    /** The open user database, or null when it can't be opened. */
    @JvmStatic
    fun getWritableDatabase(): SQLiteDatabase? = try {
        val provider = DatabaseProvider.getInstance()
        FavoriteType.values().forEach { provider.addTable(FavoriteTable(it.table)) }
        provider.open()
    } catch (e: Exception) {
        Logger.w("DatabaseHelper", "user database: ${e.message}", e)
        null
    }
}
