package repository

import net.sqlcipher.database.SQLiteDatabase

/** Access to the per-user database. */
class DatabaseRepository(val database: SQLiteDatabase)
