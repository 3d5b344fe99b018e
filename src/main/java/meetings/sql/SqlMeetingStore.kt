/*
 * Keeps the user's meetings and their extension attributes in two tables of the per-user database,
 * and registers both table definitions with DatabaseProvider whenever a store is built.
 * getMeetings reads every extension row, groups the rows by meeting id, then reads the meetings by
 * start and attaches each group. replaceMeetings empties both tables and writes the given list in
 * a single transaction. getDataExtensions reads only the key and value pairs of the requested
 * meetings. Every operation runs on Dispatchers.IO.
 */
package meetings.sql

import android.content.ContentValues
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import meetings.LocalMeetingSource
import meetings.Meeting
import meetings.MeetingDataExtension
import meetings.MeetingExtension
import net.sqlcipher.database.SQLiteDatabase
import storage.DatabaseProvider

/**
 * Meetings in the per-user database ([MeetingTable], [MeetingExtensionTable]); [database] is
 * asked for the open database on each use, so a change of profile is followed.
 */
open class SqlMeetingStore(private val database: () -> SQLiteDatabase) : LocalMeetingSource {

    init {
        DatabaseProvider.getInstance().addTable(MeetingTable).addTable(MeetingExtensionTable)
    }

    override suspend fun getMeetings(): List<Meeting> = withContext(Dispatchers.IO) {
        // The lambda is called once per operation, so both queries below use the same database
        // object.
        val db = database()
        val extensions = db.rawQuery("SELECT * FROM ${MeetingExtensionTable.tableName}", null).use { c ->
            val list = mutableListOf<MeetingExtension>()
            while (c.moveToNext()) {
                list.add(
                    MeetingExtension(
                        externalProxyId = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_MEETING_ID)),
                        eventbaseExtensionId = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_EXTENSION_ID)),
                        attributeId = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_ATTRIBUTE_ID)),
                        attributeKey = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_KEY)),
                        attributeType = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_TYPE)),
                        value = c.getString(c.getColumnIndexOrThrow(MeetingExtensionTable.COL_VALUE))
                    )
                )
            }
            // Keys are meeting ids, e.g. rows (m1, a), (m1, b), (m2, c) give {m1: [a, b], m2:
            // [c]}; a meeting with no rows later gets null extensions, not an empty list.
            list.groupBy { it.externalProxyId }
        }
        db.rawQuery("SELECT * FROM ${MeetingTable.tableName} ORDER BY ${MeetingTable.COL_START}", null).use { c ->
            val meetings = mutableListOf<Meeting>()
            while (c.moveToNext()) {
                val id = c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_ID))
                // ZonedDateTime.parse reads back the text that replaceMeetings wrote with
                // toString, and throws if a stored value is not in that form.
                meetings.add(
                    Meeting(
                        externalId = c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_EXTERNAL_ID)),
                        start = ZonedDateTime.parse(c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_START))),
                        end = ZonedDateTime.parse(c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_END))),
                        id = id,
                        location = c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_LOCATION)),
                        subject = c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_SUBJECT)),
                        description = c.getString(c.getColumnIndexOrThrow(MeetingTable.COL_DESCRIPTION)),
                        extensions = extensions[id]
                    )
                )
            }
            meetings
        }
    }

    override suspend fun replaceMeetings(meetings: List<Meeting>) = withContext(Dispatchers.IO) {
        val db = database()
        db.beginTransaction()
        try {
            // Both tables are emptied first, so any meeting missing from the list is gone
            // afterwards, together with its extension rows.
            db.delete(MeetingExtensionTable.tableName, null, null)
            db.delete(MeetingTable.tableName, null, null)
            // replaceOrThrow turns a second meeting with the same id into a replacement of the
            // first row, so the last one wins; an insert error throws and the transaction rolls
            // back.
            meetings.forEach { meeting ->
                db.replaceOrThrow(MeetingTable.tableName, null, ContentValues().apply {
                    put(MeetingTable.COL_ID, meeting.id)
                    put(MeetingTable.COL_EXTERNAL_ID, meeting.externalId)
                    put(MeetingTable.COL_START, meeting.start.toString())
                    put(MeetingTable.COL_END, meeting.end.toString())
                    put(MeetingTable.COL_LOCATION, meeting.location)
                    put(MeetingTable.COL_SUBJECT, meeting.subject)
                    put(MeetingTable.COL_DESCRIPTION, meeting.description)
                })
                // Rows are keyed by meeting.id, not by the extension's externalProxyId, which
                // getMeetings later fills from this column; a repeated key for one meeting keeps
                // the last value, and replace returns -1 on failure instead of throwing.
                meeting.extensions?.forEach { extension ->
                    db.replace(MeetingExtensionTable.tableName, null, ContentValues().apply {
                        put(MeetingExtensionTable.COL_MEETING_ID, meeting.id)
                        put(MeetingExtensionTable.COL_EXTENSION_ID, extension.eventbaseExtensionId)
                        put(MeetingExtensionTable.COL_ATTRIBUTE_ID, extension.attributeId)
                        put(MeetingExtensionTable.COL_KEY, extension.attributeKey)
                        put(MeetingExtensionTable.COL_TYPE, extension.attributeType)
                        put(MeetingExtensionTable.COL_VALUE, extension.value)
                    })
                }
            }
            db.setTransactionSuccessful()
        } finally {
            // Unless setTransactionSuccessful was reached, as after an exception, endTransaction
            // rolls back and the old rows stay.
            db.endTransaction()
        }
    }

    override suspend fun getDataExtensions(ids: List<ActionRequest>): List<MeetingDataExtension> =
        withContext(Dispatchers.IO) {
            if (ids.isEmpty()) return@withContext emptyList()
            // Each distinct id is bound once, e.g. requests for a, a and b give the placeholders
            // "?,?" and the arguments a and b.
            val meetingIds = ids.map { it.id }.distinct()
            val placeholders = meetingIds.joinToString(",") { "?" }
            database().rawQuery(
                "SELECT ${MeetingExtensionTable.COL_MEETING_ID}, ${MeetingExtensionTable.COL_KEY}, " +
                    "${MeetingExtensionTable.COL_VALUE} FROM ${MeetingExtensionTable.tableName} " +
                    "WHERE ${MeetingExtensionTable.COL_MEETING_ID} IN ($placeholders)",
                meetingIds.toTypedArray()
            ).use { c ->
                val list = mutableListOf<MeetingDataExtension>()
                while (c.moveToNext()) {
                    // Columns are read by their position in the SELECT: meeting id, key, value;
                    // the rows come in no set order.
                    list.add(MeetingDataExtension(c.getString(0), c.getString(1), c.getString(2)))
                }
                list
            }
        }
}
