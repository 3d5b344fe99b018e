package db

import android.database.Cursor
import common.DiscoverQuery
import common.asIterable
import common.closeSafely
import common.executeQuery
import net.sqlcipher.database.SQLiteDatabase

/** Runs the query; the caller closes the cursor with [DiscoverQueries.close]. */
fun rawQuery(database: SQLiteDatabase, query: DiscoverQuery): Cursor = database.executeQuery(query)

object DiscoverQueries {
    /** Runs the query; the caller closes the cursor. */
    fun query(database: SQLiteDatabase, query: DiscoverQuery): Cursor = database.executeQuery(query)

    /** The cursor's rows, the cursor moved to each in turn. */
    fun rows(cursor: Cursor): Sequence<Cursor> = cursor.asIterable().asSequence()

    fun close(cursor: Cursor) = cursor.closeSafely()
}
