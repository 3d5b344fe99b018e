package dao

import net.sqlcipher.database.SQLiteDatabase

/** Reads the event's sessions; the database is null while no event database is open. */
class SessionDao(val database: SQLiteDatabase?)
