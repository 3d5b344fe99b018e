/*
 * Keeps registrations in one SQL table and exposes them as suspend reads and writes on the IO
 * dispatcher, plus a flow driven by changes. Writes build their rows with values() and reads map
 * rows back through query(). Each save bumps a counter flow, and observeRegistrations re-reads the
 * table for each counter value. The table definition is handed to the database provider in init.
 */
package local

import android.content.ContentValues
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import database.TableDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase
import registration.Registration
import status.RegistrationStatus
import storage.DatabaseProvider

/** The user's registrations in the per-user database. */
internal object RegistrationTable : TableDefinition {
    override val tableName: String get() = "registration"
    override val version: Int get() = 2

    const val COL_ID = "id"
    // "type", and statuses compared without case: the invites source reads this table as the proxy's registrations.
    const val COL_OBJECT_TYPE = "type"
    const val COL_OBJECT_ID = "object_id"
    const val COL_STATUS = "status"

    /**
     * The id is the primary key, so a replace with an existing id overwrites that row; status
     * comparisons in SQL ignore case.
     */
    override val createTableSql: String
        get() = "CREATE TABLE registration ($COL_ID TEXT PRIMARY KEY, $COL_OBJECT_TYPE TEXT NOT NULL, " +
            "$COL_OBJECT_ID TEXT NOT NULL, $COL_STATUS TEXT NOT NULL COLLATE NOCASE)"

    /**
     * No index statements are given for any version.
     */
    override fun getIndexStatements(version: Int): List<String>? = null
}

/**
 * Registrations in the per-user database ([RegistrationTable]); [database] is asked for the open
 * database on each use, so a change of profile is followed. A declined or cancelled registration
 * is not active.
 */
open class SqlRegistrationLocalSource(private val database: () -> SQLiteDatabase) : RegistrationLocalSource {

    /** Counts the saves; each one makes [observeRegistrations] give the registrations again. */
    private val changes = MutableStateFlow(0)

    init {
        DatabaseProvider.getInstance().addTable(RegistrationTable)
    }

    /** A registration that came without an object type gets the type stored for its object. */
    override suspend fun resolveRegistrations(registrations: List<Registration>): List<Registration> {
        // Takes the ids of registrations whose object type is empty. With one typed registration
        // and one untyped one with id "b", this gives ["b"]; with none, the input is returned
        // unchanged and nothing is queried.
        val untyped = registrations.filter { it.objectIdentifier.target.type.isEmpty() }.map { it.objectIdentifier.id }
        if (untyped.isEmpty()) return registrations
        // If an id is stored under several types, associateBy keeps the last identifier the query
        // returned.
        val known = getObjectIdentifiers(untyped).associateBy { it.id }
        // Only untyped registrations are replaced. A typed one keeps its identifier, and an
        // untyped one whose id is not stored stays untyped.
        return registrations.map { registration ->
            known[registration.objectIdentifier.id]?.takeIf { registration.objectIdentifier.target.type.isEmpty() }
                ?.let { registration.copy(objectIdentifier = it) } ?: registration
        }
    }

    override suspend fun saveRegistrations(registrations: List<Registration>, activeOnly: Boolean): List<Registration> =
        withContext(Dispatchers.IO) {
            // With activeOnly, "declined" and "cancelled" are dropped in any case, so "Declined"
            // goes and "accepted" stays.
            val saved = if (activeOnly) registrations.filter { r -> INACTIVE.none { it.equals(r.status.value, ignoreCase = true) } } else registrations
            val db = database()
            // The delete of every row and the inserts share one transaction. If an insert throws,
            // the transaction is never marked successful and endTransaction rolls it back, so the
            // old rows stay.
            db.beginTransaction()
            try {
                db.delete(RegistrationTable.tableName, null, null)
                saved.forEach { db.replaceOrThrow(RegistrationTable.tableName, null, values(it)) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // The counter is bumped only after the commit, so a failed save emits no change.
            changes.update { it + 1 }
            saved
        }

    /**
     * A single save replaces the row with the same id and leaves the others.
     */
    override suspend fun saveRegistration(registration: Registration): Registration = withContext(Dispatchers.IO) {
        database().replaceOrThrow(RegistrationTable.tableName, null, values(registration))
        changes.update { it + 1 }
        registration
    }

    /**
     * Since changes is a StateFlow, a collector gets one inner flow at once and one per later
     * save; a slow collector may skip to the latest value. Each inner flow reads the table only
     * when it is collected.
     */
    override fun observeRegistrations(objectIdentifiers: Set<ActionRequest>?): Flow<Flow<Registration>> =
        changes.map {
            flow {
                // The whole table is read and then filtered in memory: null keeps every row and an
                // empty set keeps none.
                val all = withContext(Dispatchers.IO) { query(null, null) }
                all.filter { objectIdentifiers == null || it.objectIdentifier in objectIdentifiers }.asFlow().collect { emit(it) }
            }
        }

    /**
     * Both type and id must match; with several matches the first row returned is used, and with
     * none it throws NoSuchElementException.
     */
    override suspend fun getRegistration(objectIdentifier: ActionRequest): Registration = withContext(Dispatchers.IO) {
        query("${RegistrationTable.COL_OBJECT_TYPE} = ? AND ${RegistrationTable.COL_OBJECT_ID} = ?",
            arrayOf(objectIdentifier.target.type, objectIdentifier.id)).firstOrNull()
            ?: throw NoSuchElementException("No registration for $objectIdentifier")
    }

    override suspend fun getObjectIdentifiers(ids: List<String>): List<ActionRequest> = withContext(Dispatchers.IO) {
        // Returning early avoids building an IN list with no placeholders.
        if (ids.isEmpty()) return@withContext emptyList()
        // One "?" per id, so ["a","b"] gives "object_id IN (?,?)"; distinct drops repeats when an
        // object has several rows.
        query("${RegistrationTable.COL_OBJECT_ID} IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
            .map { it.objectIdentifier }.distinct()
    }

    override suspend fun getObjectIds(): List<String> = withContext(Dispatchers.IO) {
        query(null, null).map { it.objectIdentifier.id }.distinct()
    }

    override suspend fun getStatuses(type: String, ids: List<String>): Map<String, RegistrationStatus> =
        withContext(Dispatchers.IO) {
            if (ids.isEmpty()) return@withContext emptyMap()
            // The type is bound first and the ids follow, matching the placeholder order; if an id
            // has several rows, associate keeps the last.
            query("${RegistrationTable.COL_OBJECT_TYPE} = ? AND ${RegistrationTable.COL_OBJECT_ID} IN (${ids.joinToString(",") { "?" }})",
                arrayOf(type) + ids).associate { it.objectIdentifier.id to it.status }
        }

    /**
     * A null selection reads the whole table. The cursor is closed by use even if mapping throws,
     * and a missing column throws.
     */
    private fun query(selection: String?, args: Array<String>?): List<Registration> =
        database().rawQuery("SELECT * FROM ${RegistrationTable.tableName}" + (selection?.let { " WHERE $it" } ?: ""), args).use { c ->
            val list = mutableListOf<Registration>()
            while (c.moveToNext()) {
                list.add(
                    Registration(
                        id = c.getString(c.getColumnIndexOrThrow(RegistrationTable.COL_ID)),
                        objectIdentifier = ActionRequest(
                            ActionTarget(c.getString(c.getColumnIndexOrThrow(RegistrationTable.COL_OBJECT_TYPE))),
                            c.getString(c.getColumnIndexOrThrow(RegistrationTable.COL_OBJECT_ID))
                        ),
                        status = RegistrationStatus(c.getString(c.getColumnIndexOrThrow(RegistrationTable.COL_STATUS)))
                    )
                )
            }
            list
        }

    /**
     * Writes the same four columns that query() reads back.
     */
    private fun values(registration: Registration) = ContentValues().apply {
        put(RegistrationTable.COL_ID, registration.id)
        put(RegistrationTable.COL_OBJECT_TYPE, registration.objectIdentifier.target.type)
        put(RegistrationTable.COL_OBJECT_ID, registration.objectIdentifier.id)
        put(RegistrationTable.COL_STATUS, registration.status.value)
    }

    private companion object {
        /**
         * Lower-case names, matched with ignoreCase in saveRegistrations.
         */
        val INACTIVE = setOf("declined", "cancelled")
    }
}
