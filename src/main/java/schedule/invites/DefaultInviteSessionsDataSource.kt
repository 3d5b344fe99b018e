/*
 * Emits the sessions the user is invited to, registered for or wait-listed on, once for every pair
 * of latest user and schedule databases. observeInviteSessions combines both database streams and
 * runs queryInvitedEvents on each emission. That method reads session ids from the registration
 * table in the user database, then looks those ids up as events in the schedule database and turns
 * each row into a SessionData through mapCursorToEvent. Missing tables give an empty list. A null
 * or closed database throws SQLiteException inside map, so the stream ends with an error.
 */
package schedule.invites

import android.database.Cursor
import android.database.sqlite.SQLiteException
import app.database.getDateTime
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.EntityTypes
import com.pritelor.proxy.data.local.RegistrationTable
import common.DiscoverQuery
import datasources.InviteSessionsDataSource
import db.DiscoverQueries
import invitations.InviteStatus
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import localdata.AllowedSettings
import localdata.EventColumns
import models.SessionData
import net.sqlcipher.database.SQLiteDatabase

open class DefaultInviteSessionsDataSource(
    private val scheduleDatabaseObservable: Observable<SQLiteDatabase>,
    private val userDatabaseObservable: Observable<SQLiteDatabase>
) : InviteSessionsDataSource {
    /**
     * The events query joins these tables; if any of them is absent from the schedule database, an
     * empty list is returned instead of running the query.
     */
    private val requiredTables =
        listOf(
            "type",
            "type_definition",
            "type_event_links"
        )

    /**
     * The pair comes from combineLatest in observeInviteSessions, so the first database is the
     * user one and the second is the schedule one.
     */
    private fun queryInvitedEvents(
        allowedStatus: Set<InviteStatus>,
        databases: Pair<SQLiteDatabase?, SQLiteDatabase?>
    ): List<SessionData?> {
        val (userDb, scheduleDb) = databases
        val sessionRequests = mutableListOf<ActionRequest>()

        if (userDb == null || !userDb.isOpen) {
            throw SQLiteException("User Database is closed")
        } else {
            DiscoverQueries.query(
                userDb,
                buildTableExistenceQuery(listOf(RegistrationTable.tableName))
            ).use {
                // The sqlite_master query is DISTINCT on tbl_name, so a count of 1 means the
                // registration table exists; a count of 0 gives an empty result.
                if (it.count != 1) {
                    return emptyList()
                }
            }

            // With the default ", " separator, Invited and Registered become "'Invited',
            // 'Registered'", which is compared against the enum names in the status column.
            val statuses = allowedStatus.joinToString {
                "'${it.name}'"
            }
            val sqlQuery =
                DiscoverQuery
                    .Builder()
                    .table(RegistrationTable.tableName)
                    .columns(RegistrationTable.columns)
                    .append("type = 'invite_session'")
                    .append(" AND ")
                    .append("status in ($statuses)")
                    .build()

            DiscoverQueries.query(
                userDb,
                sqlQuery
            ).use { cursor ->
                while (userDb.isOpen && cursor.moveToNext()) {
                    val id = cursor.getString(0)
                    sessionRequests.add(ActionRequest(EntityTypes.session, id))
                }
            }
        }

        // When nothing is registered, the method returns here, so the schedule database is never
        // checked and a closed one does not throw.
        if (sessionRequests.isEmpty()) return emptyList()

        if (scheduleDb == null || !scheduleDb.isOpen) {
            throw SQLiteException("Schedule Database is closed")
        } else {
            DiscoverQueries.query(
                scheduleDb,
                buildTableExistenceQuery(requiredTables)
            ).use {
                // Three tables are required, so if only two exist the count is 2 and the result is
                // empty.
                if (it.count != requiredTables.size) {
                    return emptyList()
                }
            }

            // toList fills the list before use closes the cursor; rows without both times become
            // null entries.
            return DiscoverQueries.query(scheduleDb, buildEventsQuery(sessionRequests)).use { cursor ->
                DiscoverQueries.rows(cursor).map {
                    mapCursorToEvent(it)
                }.toList()
            }
        }
    }

    /**
     * Each listed table that exists adds one row, so the row count equals the number of those
     * tables present.
     */
    private fun buildTableExistenceQuery(tables: List<String>): DiscoverQuery =
        DiscoverQuery.Builder()
            .table("sqlite_master")
            .distinct(true)
            .columns(arrayOf("tbl_name"))
            .append("tbl_name in (${tables.joinToString { "'$it'" }})")
            .build()

    private fun buildEventsQuery(sessionRequests: List<ActionRequest>): DiscoverQuery {
        // Single quotes inside ids are doubled so each id stays one SQL string literal
        val sessionIds = sessionRequests.joinToString { "'${it.id.replace("'", "''")}'" }
        // Keeps only events that are linked to a type whose definition names the event table, are
        // not TBA, have an Allowed row of type 'event' whose value differs from allowedValue(),
        // and are among the requested ids. Because WHERE tests Allowed columns, an event with no
        // Allowed row is also dropped.
        return DiscoverQuery.Builder()
            .table("event")
            .columns(EventColumns.columns() + arrayOf("type.name"))
            .build().apply {
                append(" JOIN type_event_links ON")
                append("event.serial = type_event_links.event_id")
                append(" JOIN type ON")
                append("type_event_links.type_id = type.id")
                append(" JOIN type_definition ON")
                append("type.id = type_definition.type_id")
                append(" LEFT JOIN venue ON")
                append("event.venue = venue.serial")
                append(" LEFT JOIN Allowed ON")
                // The serial is cast to text so it can be compared with the text id in Allowed.
                append(" CAST (event.serial as TEXT) = Allowed.id")
                append(" WHERE COALESCE(event.is_tba, 0) != 1")
                append(" AND Allowed.type = 'event'")
                append(" AND Allowed.allowed != ${AllowedSettings.allowedValue()}")
                append(" AND type_definition.table_name = ('event')")
                append(" AND event.serial IN ($sessionIds)")
            }
    }

    /**
     * combineLatest emits only after both databases have emitted, then again whenever either emits
     * a new one. With LATEST, only the newest database is kept while downstream is busy.
     */
    override fun observeInviteSessions(): Flowable<List<SessionData?>?> {
        val allowedStatus = setOf(
            InviteStatus.Invited,
            InviteStatus.Registered,
            InviteStatus.WaitListed
        )

        val userDatabase = userDatabaseObservable.toFlowable(BackpressureStrategy.LATEST)
        val scheduleDatabase = scheduleDatabaseObservable.toFlowable(BackpressureStrategy.LATEST)

        return Flowables.combineLatest(userDatabase, scheduleDatabase).map {
            queryInvitedEvents(allowedStatus, it)
        }
    }

    /**
     * Open so subclasses can change the mapping. It reads columns 0, 1 and 4 to 6 as strings and 2
     * and 3 as date-times. It returns null when either time is missing.
     */
    protected open fun mapCursorToEvent(cursor: Cursor): SessionData? {
        val startsAt = cursor.getDateTime(2)
        val endsAt = cursor.getDateTime(3)

        if (startsAt == null || endsAt == null) {
            return null
        }

        return SessionData(
            cursor.getString(0),
            cursor.getString(1),
            startsAt,
            endsAt,
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6)
        )
    }
}
