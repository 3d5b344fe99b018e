package storage

import android.content.ContentValues
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import database.TableDefinition
import net.sqlcipher.database.SQLiteDatabase
import java.io.File
import java.security.SecureRandom

/**
 * The per-user database that features add their tables to (recommendations, surveys, meetings,
 * registrations, discover cache). There is one file per user profile (`<files>/db/user/<profile>.db`,
 * "guest" without a profile), keyed with a random password kept in SecureStorage. Each added table
 * is created when missing and made again when its definition's version changed.
 */
class DatabaseProvider private constructor() {

    private val tables = LinkedHashMap<String, TableDefinition>()
    private var database: SQLiteDatabase? = null
    private var openedFor: String? = null

    /** Adds a table to the user database; it is in place after the next [open]. */
    @Synchronized
    fun addTable(table: TableDefinition): DatabaseProvider {
        tables[table.tableName] = table
        database?.let { if (it.isOpen) ensureTable(it, table) }
        return this
    }

    /** The open user database of the current profile, with every added table in place. */
    @Synchronized
    fun open(): SQLiteDatabase {
        val profile = currentProfile()
        database?.let { if (it.isOpen && openedFor == profile) return it }
        database?.let { if (it.isOpen) it.close() }
        val context = Controller.getContext()
        SQLiteDatabase.loadLibs(context)
        val file = File(context.filesDir, "db/user/$profile.db")
        file.parentFile?.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, password(profile), null, null)
        db.execSQL("CREATE TABLE IF NOT EXISTS table_versions (name TEXT PRIMARY KEY, version INTEGER NOT NULL)")
        tables.values.forEach { ensureTable(db, it) }
        database = db
        openedFor = profile
        return db
    }

    fun build(): SQLiteDatabase = open()

    fun getSqlDatabase(): SQLiteDatabase = open()

    fun getDatabase(): SQLiteDatabase = open()

    fun getdb(): SQLiteDatabase = open()

    /** Closes the database; the next use opens it again, for the profile current then. */
    @Synchronized
    fun close() {
        database?.let { if (it.isOpen) it.close() }
        database = null
        openedFor = null
    }

    private fun ensureTable(db: SQLiteDatabase, table: TableDefinition) {
        val stored = db.rawQuery("SELECT version FROM table_versions WHERE name = ?", arrayOf(table.tableName))
            .use { if (it.moveToFirst()) it.getInt(0) else null }
        if (stored == table.version) return
        db.beginTransaction()
        try {
            // The definitions give no upgrade steps, so a table of another version is made anew.
            db.execSQL("DROP TABLE IF EXISTS \"${table.tableName.replace("\"", "\"\"")}\"")
            db.execSQL(table.createTableSql)
            table.getIndexStatements(table.version)?.forEach { db.execSQL(it) }
            db.replace("table_versions", null, ContentValues().apply {
                put("name", table.tableName)
                put("version", table.version)
            })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun currentProfile(): String {
        val profileId = try {
            ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId
        } catch (e: RuntimeException) {
            // No locator or no app info yet: the guest database.
            null
        }
        return profileId?.takeIf { it.isNotEmpty() }?.replace(Regex("[^A-Za-z0-9_-]"), "_") ?: "guest"
    }

    private fun password(profile: String): String {
        val store = SecureStorage(Controller.getContext()).getStore("databases")
        val key = "user/$profile"
        return store.getString(key, null) ?: ByteArray(32).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }
            .also { store.putString(key, it) }
    }

    companion object {
        private val provider by lazy { DatabaseProvider() }

        @JvmStatic
        fun getInstance(): DatabaseProvider = provider

        /** The same provider, for callers that add their tables before opening it. */
        @JvmStatic
        fun create(): DatabaseProvider = provider

        /** Opens the user database once at start, off the main thread. */
        @JvmStatic
        fun init() {
            Thread { try { provider.open() } catch (e: Exception) { } }.start()
        }
    }
}
