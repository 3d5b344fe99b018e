package app.db

import android.content.ContentValues
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.startup.DatabaseComponent
import app.util.DateUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads and writes the favourites of the user database, and finds their objects in the event's
 * data (the attendee database for attendees, the event database for the others) by serial and
 * by original serial.
 */
open class FavoriteStore {

    /** The original serial of the object, as other systems know it; null when unknown. */
    open fun getDisplayName(type: FavoriteType, serial: Long): String? =
        eventDatabase(type)?.rawQuery(
            "SELECT original_serial FROM ${type.dataTable} WHERE serial = ?", arrayOf(serial.toString())
        )?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** The serial of the object with this original serial: -1 when there is none, null without data. */
    open fun findSerial(type: FavoriteType, originalSerial: String): Long? =
        eventDatabase(type)?.rawQuery(
            "SELECT serial FROM ${type.dataTable} WHERE original_serial = ?", arrayOf(originalSerial)
        )?.use { if (it.moveToFirst()) it.getLong(0) else -1L }

    /** Stores a session's favourite; a null local flag keeps the stored one. */
    open fun saveEvent(eventData: FavoriteEntry, remoteFlag: Int, localFlag: Int?) {
        write(FavoriteType.event, eventData.session.id, eventData.count, DateUtil.format(eventData.timestamp), localFlag, remoteFlag)
    }

    open fun saveAttendee(attendeeId: Long, isFav: Int, count: Int, timestamp: String, status: Int) {
        write(FavoriteType.attendee, attendeeId, count, timestamp, isFav, status)
    }

    /** Inserts or updates one favourite of the current profile; a null [saved] keeps the stored flag. */
    open fun write(type: FavoriteType, serial: Long, count: Int, timestamp: String?, saved: Int?, status: Int) {
        val db = DatabaseHelper.getWritableDatabase() ?: return
        val pid = profileId()
        val savedFlag = saved ?: db.rawQuery(
            "SELECT saved FROM ${type.table} WHERE pid = ? AND serial = ?", arrayOf(pid, serial.toString())
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
        db.replace(type.table, null, ContentValues().apply {
            put("pid", pid)
            put("serial", serial)
            put("date", timestamp)
            put("active", count)
            put("saved", savedFlag)
            put("status", status)
        })
    }

    /** Marks a stored favourite (of any profile) as changed here, to be sent to the server. */
    open fun markChanged(db: SQLiteDatabase, type: FavoriteType, serial: Long) {
        val rows = db.rawQuery(
            "SELECT pid, date, active, saved FROM ${type.table} WHERE serial = ?", arrayOf(serial.toString())
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                ContentValues().apply {
                    put("pid", it.getString(0))
                    put("serial", serial)
                    put("date", it.getString(1))
                    put("active", it.getInt(2))
                    put("saved", it.getInt(3))
                    put("status", 1)
                }
            }.toList()
        }
        rows.forEach { db.replace(type.table, null, it) }
    }

    /** The favourites of the current profile changed here and not sent to the server yet. */
    open fun countChanged(types: List<FavoriteType>): Int {
        val db = DatabaseHelper.getWritableDatabase() ?: return 0
        return types.sumOf { type ->
            db.rawQuery("SELECT COUNT(*) FROM ${type.table} WHERE pid = ? AND status = 1", arrayOf(profileId()))
                .use { if (it.moveToFirst()) it.getInt(0) else 0 }
        }
    }

    protected open fun profileId(): String =
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId.orEmpty()

    /** The open database that holds the objects of a kind: the attendee database or the event's. */
    open fun eventDatabase(type: FavoriteType): SQLiteDatabase? {
        val component = ServiceLocator.getInstance().get(DatabaseComponent::class.java)
        val manager = if (type == FavoriteType.attendee) component.attendeeDatabaseManager else component.databaseManager
        return (manager.currentDatabase?.namespace as? SQLiteDatabase)?.takeIf { it.isOpen }
    }
}
