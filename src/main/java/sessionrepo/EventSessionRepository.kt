package sessionrepo

import android.database.Cursor
import app.database2.parseDateTime
import app.schedule3.sessionCategoryMapper
import app.schedule3.venueCategoryMapper
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.EntityTypes
import com.selbero.azimov.model.MapRegion
import io.reactivex.Observable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx3.asFlowable
import net.sqlcipher.database.SQLiteDatabase
import sessiondata.FeaturedSession
import sessiondata.SessionData
import sessiondata.SessionFilter
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Sessions of the schedule (event) database: its event table with the venue's name as the room.
 * Starts and ends are stored as "yyyy-MM-dd HH:mm:ss" in UTC; sessions marked TBA are left out.
 * A session is featured under a phrase key when it is linked to the type of that name. Every read
 * runs again when [database] emits another database (a new event version). Each session carries
 * its links to its types and to its venue's categories, which the schedule's filters check.
 */
class EventSessionRepository(private val database: Observable<SQLiteDatabase>) : SessionRepository {

    override fun getFilteredSessions(filter: SessionFilter): Flowable<List<SessionData>> =
        read(filter, null).asFlowable()

    override fun getFeaturedSessions(featuredPhraseKey: String): Flowable<List<FeaturedSession>> =
        read(SessionFilter(), featuredPhraseKey)
            .map { sessions -> sessions.map { FeaturedSession(ActionRequest(EntityTypes.session, it.id)) } }
            .asFlowable()

    override fun getFeaturedSessions(filter: SessionFilter): Flow<List<SessionData>> =
        read(filter, FEATURED_PHRASE_KEY)

    override fun getSessionsByIds(filter: SessionFilter, ids: Set<ActionRequest>): Flow<List<SessionData>> =
        read(filter.copy(ids = ids.map { it.id }.toSet()), null)

    private fun read(filter: SessionFilter, featuredType: String?): Flow<List<SessionData>> =
        database.asFlow().map { query(it, filter, featuredType) }.flowOn(Dispatchers.IO)

    private fun query(db: SQLiteDatabase, filter: SessionFilter, featuredType: String?): List<SessionData> {
        val args = mutableListOf<String>()
        val sql = StringBuilder(
            "SELECT event.serial, event.name, event.time_start, event.time_stop, venue.name," +
                " event.subtitle, event.description FROM event LEFT JOIN venue ON event.venue = venue.serial"
        )
        if (featuredType != null) {
            sql.append(" JOIN type_event_links ON event.serial = type_event_links.event_id")
            sql.append(" JOIN type ON type_event_links.type_id = type.id AND type.name = ?")
            args += featuredType
        }
        sql.append(" WHERE COALESCE(event.is_tba, 0) != 1")
        filter.from?.let {
            sql.append(" AND event.time_start >= ?")
            args += format(it)
        }
        filter.to?.let {
            sql.append(" AND event.time_stop <= ?")
            args += format(it)
        }
        filter.ids?.let { ids ->
            if (ids.isEmpty()) return emptyList()
            sql.append(" AND CAST(event.serial AS TEXT) IN (${ids.joinToString { "?" }})")
            args += ids
        }
        sql.append(" ORDER BY event.time_start, event.name")
        filter.limit?.let {
            sql.append(" LIMIT ?")
            args += it.toString()
        }
        val categories = categories(db)
        return db.rawQuery(sql.toString(), args.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.mapNotNull { toSession(it, categories) }.toList()
        }
    }

    /** The sessions' links to their types and their venues' categories, by session serial. */
    private fun categories(db: SQLiteDatabase): Map<String, List<ActionRequest>> {
        val links = mutableMapOf<String, MutableList<ActionRequest>>()
        fun read(table: String, sql: String, target: ActionTarget) {
            if (!MapRegion.hasTable(db, table)) return
            db.rawQuery(sql, arrayOf<String>()).use { cursor ->
                while (cursor.moveToNext()) {
                    links.getOrPut(cursor.getString(0)) { mutableListOf() } += ActionRequest(target, cursor.getString(1))
                }
            }
        }
        read("type_event_links", "SELECT event_id, type_id FROM type_event_links", sessionCategoryMapper())
        read(
            "venue_category_venue",
            "SELECT event.serial, venue_category_venue.category FROM event" +
                " JOIN venue_category_venue ON venue_category_venue.venue = event.venue",
            venueCategoryMapper()
        )
        return links
    }

    /** A row without a readable start or end is left out. */
    private fun toSession(cursor: Cursor, categories: Map<String, List<ActionRequest>>): SessionData? {
        val start = cursor.parseDateTime(2) ?: return null
        val end = cursor.parseDateTime(3) ?: return null
        return SessionData(
            id = cursor.getString(0),
            title = cursor.getString(1) ?: "",
            startTime = start,
            endTime = end,
            room = cursor.getString(4),
            // The event table names no actions; the action framework adds them to the items.
            actions = emptyList(),
            subtitle = cursor.getString(5),
            description = cursor.getString(6),
            imageUrl = null,
            categories = categories[cursor.getString(0)].orEmpty()
        )
    }

    private fun format(time: ZonedDateTime): String =
        time.withZoneSameInstant(ZoneOffset.UTC).format(STORED_FORMAT)

    companion object {
        /** The phrase key of the sessions Discover shows as featured. */
        const val FEATURED_PHRASE_KEY = "featured_phrase"

        private val STORED_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
