package sessionstatus

import android.content.ContentValues
import com.pritelor.core.model.ActionRequest
import database.TableDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase
import remote.SessionStatusRecord
import storage.DatabaseProvider

/** The event's session statuses as last synced, in the per-user database. */
internal object SessionStatusTable : TableDefinition {
    override val tableName: String get() = "session_status"
    override val version: Int get() = 1

    const val COL_ID = "id"
    const val COL_STATUS = "status"

    override val createTableSql: String
        get() = "CREATE TABLE session_status ($COL_ID TEXT PRIMARY KEY, $COL_STATUS TEXT NOT NULL)"

    override fun getIndexStatements(version: Int): List<String>? = null
}

/**
 * Session statuses in the per-user database ([SessionStatusTable]); [database] is asked for the
 * open database on each use, so a change of profile is followed.
 */
open class SqlSessionStatusLocalSource(private val database: () -> SQLiteDatabase) : SessionStatusLocalSource {

    init {
        DatabaseProvider.getInstance().addTable(SessionStatusTable)
    }

    /** The requests that have a stored status, in the order asked, each with its status. */
    override suspend fun loadStatuses(ids: List<ActionRequest>): List<Pair<ActionRequest, String>> =
        withContext(Dispatchers.IO) {
            if (ids.isEmpty()) return@withContext emptyList()
            val sessionIds = ids.map { it.id }.distinct()
            val statuses = database().rawQuery(
                "SELECT ${SessionStatusTable.COL_ID}, ${SessionStatusTable.COL_STATUS} FROM ${SessionStatusTable.tableName} " +
                    "WHERE ${SessionStatusTable.COL_ID} IN (${sessionIds.joinToString(",") { "?" }})",
                sessionIds.toTypedArray()
            ).use { c ->
                val map = mutableMapOf<String, String>()
                while (c.moveToNext()) map[c.getString(0)] = c.getString(1)
                map
            }
            ids.mapNotNull { request -> statuses[request.id]?.let { request to it } }
        }

    /** Replaces the stored statuses with [records]. */
    override suspend fun saveStatuses(records: List<SessionStatusRecord>) = withContext(Dispatchers.IO) {
        val db = database()
        db.beginTransaction()
        try {
            db.delete(SessionStatusTable.tableName, null, null)
            records.forEach { record ->
                db.replaceOrThrow(SessionStatusTable.tableName, null, ContentValues().apply {
                    put(SessionStatusTable.COL_ID, record.id)
                    put(SessionStatusTable.COL_STATUS, record.status)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
