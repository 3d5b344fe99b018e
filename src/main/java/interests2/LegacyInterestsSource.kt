/*
 * Works out interest states for action requests from two legacy SQLCipher databases: a user
 * database with per-profile EventFavorites rows and a schedule database with event and type
 * tables. getInterests groups requests by target type. Session-like types go through
 * asSessionInterests, which joins both database observables with the request batch. Other types go
 * through toInterest, which maps each request to a data object and reads its favorite score.
 * updateInterest writes changes back. getSessionType first checks that all interestTables exist,
 * then looks up Private or Invite Session links for an event.
 */
package interests2

import android.content.Context
import android.database.sqlite.SQLiteException
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.AppInfoProvider
import com.selbero.azimov.model.SessionModel
import commands.FavoriteCommand
import config.FavoriteConfig
import database.runQuery
import favorites.FavoriteManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.awaitFirstOrNull
import net.sqlcipher.database.SQLiteDatabase
import queries.DiscoverQuery
import java.util.Date

/**
 * Interests source backed by the legacy favorites database.
 */
class LegacyInterestsSource(
    private val context: Context,
    private val favoriteConfig: () -> FavoriteConfig,
    private val favoriteManager: () -> FavoriteManager,
    private val appInfoProvider: AppInfoProvider,
    private val userDatabase: Observable<SQLiteDatabase>,
    private val scheduleDatabase: Observable<SQLiteDatabase>,
) : InterestsSource {

    /**
     * Returns "private_session", "invite_session" or null. Any exception, including the one thrown
     * for a closed or missing database, is caught and yields whatever category held at that point.
     */
    override suspend fun getSessionType(sessionId: Long): String? {
        val query = buildEventLinksQuery(sessionId.toString())

        var category: String? = null

        return try {
            // Only the first database the observable emits is used; if there is none or it is
            // closed, the elvis below throws and the catch returns null.
            scheduleDatabase.awaitFirstOrNull()?.takeIf { it.isOpen }?.let { db ->
                val valid = runQuery(db, buildTypeTableQuery()).use { cursor ->
                    cursor.count == interestTables.size
                }

                // If only two of the three tables exist, the count is 2 and this returns null from
                // let, which also reaches the throw and ends as null.
                if (!valid) return@let null
                runQuery(db, query).use { cursor ->
                    while (cursor.moveToNext()) {
                        // Each row overwrites the previous value, so for an event linked to both
                        // names the last row returned decides.
                        category = when (cursor.getString(1)) {
                            "Private Session" -> "private_session"
                            "Invite Session" -> "invite_session"
                            else -> null
                        }
                    }
                    category
                }
            } ?: throw SQLiteException("Database is closed")
        } catch (ex: Exception) {
            // Ignore exceptions
            category
        }
    }

    /**
     * The favoritable check runs before the score is read, so a non-favoritable object is
     * CannotBeInterested whatever its score; otherwise a score of 3 gives Interested, -1 gives
     * Locked and 0 gives NotInterested.
     */
    override suspend fun toInterest(request: ActionRequest): Interest? {
        val obj = InterestMapper.toDataObject(request) ?: return null
        val score = obj.favoriteScore()

        val state = when {
            !obj.isFavoritable() -> InterestState.CannotBeInterested
            score < 0 -> InterestState.Locked
            score > 0 -> InterestState.Interested
            else -> InterestState.NotInterested
        }

        return Interest(request = request, state = state)
    }

    /**
     * Returns false only when the request cannot be mapped. Sessions get an explicit add or remove
     * taken from the requested state. Other objects are toggled, so their result depends on their
     * stored state rather than on interest.state.
     */
    override suspend fun updateInterest(interest: Interest): Boolean {
        val obj = InterestMapper.toDataObject(interest.request) ?: return false

        if (obj is SessionModel) {
            val isAdd = interest.state == InterestState.Interested
            val favoriteCommand = FavoriteCommand(Date(), obj, isAdd)

            favoriteManager().execute(favoriteCommand, 0, null)
        } else {
            obj.toggleFavorite(context)
        }

        return true
    }

    /**
     * The groups are collected concurrently, so the order of interests across types is not fixed.
     * Target types other than the six listed are dropped, and the flow completes only after every
     * launched collector finishes.
     */
    override fun getInterests(objectIdentifiers: List<ActionRequest>): Flow<Interest> = channelFlow {
        val groupBy = objectIdentifiers.groupBy { it.target.type }

        launch {
            groupBy["session"]?.asSessionInterests("session")?.collect(::send)
        }
        launch {
            groupBy["private_session"]?.asSessionInterests("private_session")?.collect(::send)
        }
        launch {
            groupBy["invite_session"]?.asSessionInterests("invite_session")?.collect(::send)
        }
        launch {
            groupBy["attendee"]?.asInterests()?.collect(::send)
        }
        launch {
            groupBy["venue"]?.asInterests()?.collect(::send)
        }
        launch {
            groupBy["entity"]?.asInterests()?.collect(::send)
        }
    }

    /**
     * Selects the event's links to the two session type names, limited to type definitions for the
     * event table.
     */
    private fun buildEventLinksQuery(serial: String): DiscoverQuery {
        return DiscoverQuery.Builder()
            .table("type_event_links")
            .columns(arrayOf("type_event_links.event_id", "type.name"))
            .build().apply {
                append(" JOIN type ON")
                append("type_event_links.type_id = type.id")
                append(" JOIN type_definition ON")
                append("type.id = type_definition.type_id")
                append(" AND type.name IN (")
                append("'Private Session','Invite Session'")
                append(")")
                append(" WHERE type_definition.table_name = ('event')")
                // The serial is interpolated into the SQL text; here it always comes from a Long,
                // so it is numeric.
                append(" AND type_event_links.event_id = $serial")
            }
    }

    /**
     * With the current list, the filter becomes tbl_name in ('type', 'type_definition',
     * 'type_event_links'), and DISTINCT ensures the row count reaches 3 only when all three tables
     * exist.
     */
    private fun buildTypeTableQuery(): DiscoverQuery {
        return DiscoverQuery.Builder()
            .table("sqlite_master")
            .distinct(true)
            .columns(arrayOf("tbl_name"))
            .appendWhere("tbl_name in (${interestTables.joinToString { "'$it'" }})")
            .build()
    }

    /**
     * Requests are mapped one after another, and those the mapper rejects are skipped.
     */
    private fun List<ActionRequest>.asInterests(): Flow<Interest> {
        return asFlow().mapNotNull { toInterest(it) }
    }

    /**
     * Runs again whenever either database observable emits, so a reopened database re-emits the
     * whole batch; LATEST keeps only the newest database if collection lags. Ids that do not parse
     * as Long are ignored, e.g. ["12","x","40"] becomes "12,40", and nothing is emitted if none
     * parse.
     */
    private fun List<ActionRequest>.asSessionInterests(
        sessionCategory: String
    ): Flow<Interest> = combineTransform(
        userDatabase.toFlowable(BackpressureStrategy.LATEST).asFlow(),
        scheduleDatabase.toFlowable(BackpressureStrategy.LATEST).asFlow(),
        flowOf(this)
    ) { userDatabase, scheduleDatabase, objects ->
        if (objects.isEmpty()) return@combineTransform

        // Collect favorites and constraints
        val serials = objects.mapNotNull { it.id.toLongOrNull() }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(",")
            ?: return@combineTransform

        // Maps serial to its active value for the current profile, keeping only rows whose active
        // value is nonzero.
        val favorites = userDatabase?.takeIf { it.isOpen }?.let { db ->
            mutableMapOf<Long, Int>().apply {
                val query = DiscoverQuery.Builder()
                    .table("EventFavorites")
                    .columns(arrayOf("serial", "active"))
                    .where("pid = ?", appInfoProvider.createAppInfo().profileId)
                    .appendWhere(" AND ")
                    .appendWhere("active <> 0 ")
                    .appendWhere(" AND ")
                    .appendWhere("serial in ($serials)")
                    .build()

                runQuery(db, query).use { q ->
                    while (q.moveToNext()) {
                        put(q.getLong(0), q.getInt(1))
                    }
                }
            }
        }

        // A closed or missing user database suppresses the whole batch, while an open one with no
        // matching rows gives an empty map, so every session becomes NotInterested.
        if (favorites == null) return@combineTransform

        // A requested serial with no event row produces no Interest.
        scheduleDatabase?.takeIf { it.isOpen }?.let { db ->
            val query = DiscoverQuery.Builder()
                .table("event")
                .columns(arrayOf("serial", "favoritable", "details_display_type"))
                .appendWhere("serial in ($serials)")
                .build()

            runQuery(db, query).use { q ->
                val target = ActionTarget(sessionCategory)
                while (q.moveToNext()) {
                    val serial = q.getLong(0)

                    val state = when {
                        // A favoritable value of "0" wins over any stored favorite; otherwise
                        // active 2 gives Interested and -1 gives Locked.
                        q.getString(1) == "0" -> InterestState.CannotBeInterested
                        else -> when (favorites[serial]) {
                            null -> InterestState.NotInterested
                            else -> {
                                val score = favorites[serial] ?: 0
                                when {
                                    score > 0 -> InterestState.Interested
                                    score < 0 -> InterestState.Locked
                                    else -> InterestState.NotInterested
                                }
                            }
                        }
                    }

                    // The id is rebuilt from the numeric serial, so a requested id "007" comes
                    // back as "7".
                    emit(Interest(
                        request = ActionRequest(
                            target = target,
                            id = serial.toString()
                        ),
                        state = state
                    ))
                }
            }
        }
    }

    // Tables that must all exist before session types can be queried
    private val interestTables = listOf("type", "type_definition", "type_event_links")

}
