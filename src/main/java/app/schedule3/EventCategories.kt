package app.schedule3

import android.database.Cursor
import com.selbero.azimov.model.MapRegion
import filter.FilterTreeItem
import io.reactivex.Observable
import net.sqlcipher.database.SQLiteDatabase
import scheduledata.ScheduleDatabaseSource
import java.util.Locale

/**
 * The categories of the event database that the schedule's filters offer, read again for each
 * database that replaces the open one: the session types (types defined for the event table), and
 * the venue category tree (parent 0 at the top) in the device's language or for every language.
 * An event database without the tables has no categories.
 */
class EventCategories(private val database: Observable<SQLiteDatabase> = ScheduleDatabaseSource()) {

    val sessionCategories = AllSessionCategoriesUseCase {
        database.map { db ->
            if (!MapRegion.hasTable(db, "type") || !MapRegion.hasTable(db, "type_definition")) emptyList()
            else db.rawQuery(
                "SELECT type.id, type.name FROM type JOIN type_definition ON type_definition.type_id = type.id" +
                    " WHERE type_definition.table_name = ? ORDER BY type.name",
                arrayOf("event")
            ).use { rows(it) }.map { (id, name) -> FilterTreeItem(id, name, "", emptyList()) }
        }
    }

    val venueCategories = AllVenueCategoriesUseCase {
        database.map { db ->
            if (!MapRegion.hasTable(db, "venue_category")) emptyList()
            else db.rawQuery(
                "SELECT serial, name, COALESCE(parent, 0) FROM venue_category WHERE language_code IS NULL OR language_code = ?" +
                    " ORDER BY position, name",
                arrayOf(Locale.getDefault().language)
            ).use { rows(it) }.let { tree(it, "0", "") }
        }
    }

    private fun rows(cursor: Cursor): List<List<String>> =
        generateSequence { if (cursor.moveToNext()) cursor else null }
            .map { row -> (0 until row.columnCount).map { row.getString(it) ?: "" } }
            .toList()

    /** The categories under [parent], each with its own below it. */
    private fun tree(rows: List<List<String>>, parent: String, parentName: String): List<FilterTreeItem> =
        rows.filter { it[2] == parent }
            .map { (id, name) -> FilterTreeItem(id, name, parentName, tree(rows, id, name)) }
}
