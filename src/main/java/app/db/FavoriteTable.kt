package app.db

import database.TableDefinition

/**
 * Favourites of one kind in the user database, one row per profile (pid) and object serial: when
 * it was marked (date), its favourite count (active), whether it is a favourite here (saved, 1 or
 * 0) and its sync state (status: 0 removed, 1 changed here and not sent yet, 2 as on the server).
 */
class FavoriteTable(override val tableName: String) : TableDefinition {
    override val version: Int get() = 1

    override val createTableSql: String
        get() = "CREATE TABLE $tableName (pid TEXT NOT NULL, serial INTEGER NOT NULL, date TEXT, " +
            "active INTEGER NOT NULL DEFAULT 0, saved INTEGER NOT NULL DEFAULT 0, " +
            "status INTEGER NOT NULL DEFAULT 1, PRIMARY KEY (pid, serial))"

    override fun getIndexStatements(version: Int): List<String>? = null
}
