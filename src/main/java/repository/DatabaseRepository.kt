package repository

import auth.UserRole
import io.reactivex.Single
import net.sqlcipher.database.SQLiteDatabase

/** Access to a database: the per-user one (the navigation's), or the current event's (its roles). */
class DatabaseRepository(val database: SQLiteDatabase) {

    fun query() = Query()

    inner class Query {
        /** The roles of the event's table roles (name, position), by position. */
        fun getRoles(): Single<List<UserRole>> = Single.fromCallable {
            database.rawQuery("SELECT name FROM roles ORDER BY position", arrayOf<String>()).use { rows ->
                generateSequence { if (rows.moveToNext()) UserRole(rows.getString(0)) else null }.toList()
            }
        }
    }
}
