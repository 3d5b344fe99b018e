package com.selbero.azimov.model

import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import net.sqlcipher.database.SQLiteDatabase

/**
 * A page that the event shows when the app starts, such as an intro page, stored in the event
 * database (table `startup_entries`: kind, title, text, image, position).
 */
class StartupEntry(val title: String?, val text: String?, val imageName: String?) {

    /** Where the event shows the page. */
    enum class Kind(val value: String) {
        /** The intro pages shown once, before the main screen */
        STARTUP("startup")
    }

    companion object {

        /**
         * @return the event's pages of that kind in their order; none when the current event has
         * no database or no such pages
         */
        @JvmStatic
        fun getByKind(kind: Kind): List<StartupEntry> {
            val database = ServiceLocator.getInstance()
                .get(DatabaseComponent::class.java)
                .getDatabaseAccess()
                .getCurrentDatabase()
                ?.namespace as? SQLiteDatabase ?: return emptyList()
            if (!MapRegion.hasTable(database, "startup_entries")) {
                return emptyList()
            }
            return database.rawQuery(
                "SELECT title, text, image FROM startup_entries WHERE kind = ? ORDER BY position",
                arrayOf(kind.value)
            ).use { cursor ->
                val entries = ArrayList<StartupEntry>(cursor.count)
                while (cursor.moveToNext()) {
                    entries.add(StartupEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2)))
                }
                entries
            }
        }
    }
}
