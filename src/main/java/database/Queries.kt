package database

import android.database.Cursor
import net.sqlcipher.database.SQLiteDatabase
import queries.DiscoverQuery

/** Runs the query with its arguments; the caller closes the cursor. */
fun runQuery(db: SQLiteDatabase, query: DiscoverQuery): Cursor = db.rawQuery(query.getSql(), query.getArguments())
