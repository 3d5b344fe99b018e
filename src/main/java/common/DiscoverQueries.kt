package common

import android.database.Cursor
import net.sqlcipher.database.SQLiteDatabase

/** Runs a [DiscoverQuery] on a database; the caller closes the cursor. */
fun SQLiteDatabase.executeQuery(query: DiscoverQuery): Cursor = rawQuery(query.sql, query.args)

/** The cursor's rows: each step moves the cursor to the next row and hands out the cursor. */
fun Cursor.asIterable(): Iterable<Cursor> = Iterable {
    object : Iterator<Cursor> {
        override fun hasNext(): Boolean = !isClosed && position + 1 < count

        override fun next(): Cursor {
            if (!moveToNext()) throw NoSuchElementException()
            return this@asIterable
        }
    }
}

/** Closes the cursor unless it is closed already. */
fun Cursor.closeSafely() {
    if (!isClosed) close()
}
