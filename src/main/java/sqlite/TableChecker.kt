package sqlite

import net.sqlcipher.database.SQLiteDatabase

/** Tells whether a table exists in a database. */
class TableChecker(val database: SQLiteDatabase) {
    fun exists(tableName: String): Boolean =
        database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
            arrayOf(tableName)
        ).use { it.moveToFirst() }
}
