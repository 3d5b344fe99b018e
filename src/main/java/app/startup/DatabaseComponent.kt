package app.startup

import android.content.ComponentCallbacks
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import app.components.Clearable
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import dates.DateStampVersionFinder
import datasource.DatabaseFlowProvider
import datasource.DatabaseWarmUp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import migration.Migrator
import net.sqlcipher.database.SQLiteDatabase
import sqlite.versions.SqliteVersionFinder
import sqlite.versions2.DatabaseLegacyMigration
import sqlite.versions2.DatabaseManager
import sqlite.versions2.TransactionalDatabase
import storage.SecureStorage
import java.io.File

/**
 * The event's databases: the schedule database that the Migrator downloads per event (versioned
 * files under `<files>/db/schedule/<dbName>/`) and the attendee database taken over from older
 * installs (`<files>/db/attendee/<dbName>/`).
 */
open class DatabaseComponent(
    private val context: Context,
    private val product: ServiceLocator,
) : Clearable {

    private val passwords by lazy { SecureStorage(context).getStore("databases") }

    /** The schedule (event) databases. */
    val databaseManager: DatabaseManager by lazy {
        DatabaseManager(context, File(context.filesDir, "db/schedule"), SqliteVersionFinder(), passwords)
    }

    /** The attendee databases. */
    val attendeeDatabaseManager: DatabaseManager by lazy {
        DatabaseManager(context, File(context.filesDir, "db/attendee"), DateStampVersionFinder(), passwords)
    }

    /** The last database that a download put in place. */
    private val upgrades = MutableStateFlow<TransactionalDatabase?>(null)

    private val lazyMigrator by lazy {
        Migrator(
            context,
            databaseManager,
            beforeFirstMigration = {
                DatabaseLegacyMigration(
                    context,
                    product.get(SecureStorage::class.java),
                    product.get(AppInfoProvider::class.java),
                    PreferenceHelper(),
                    databaseManager,
                    attendeeDatabaseManager,
                ).run()
            },
            onUpgraded = { upgrades.value = it },
        )
    }

    open fun getMigrator(): Migrator = lazyMigrator

    open fun getUpgradeStrings(): AppUpgradeStrings = AppUpgradeStrings()

    open fun getDatabaseInfo(): DatabaseInfo = DatabaseInfo()

    open fun getDatabaseHelper(): DatabaseHelper = DatabaseHelper()

    open fun getDatabaseAccess(): DatabaseAccess = DatabaseAccess()

    /** The attendee database; its version is a DateStamp. */
    open fun versionState(): DatabaseState = DatabaseState(attendeeDatabaseManager.databases)

    /** The schedule database; its version is a LongTimestamp. */
    open fun sessionState(): DatabaseState = DatabaseState(databaseManager.databases)

    /** Every schedule database that becomes current, whether stored or downloaded. */
    open fun legacyDatabases(): DatabaseFlowProvider = DatabaseFlowProvider { databaseManager.databases }

    /** Only the schedule databases that a download brought in. */
    open fun upgradeDatabases(): DatabaseFlowProvider = DatabaseFlowProvider { upgrades }

    /** Opens the stored databases of the current event. */
    open fun databaseWarmUp(): DatabaseWarmUp = DatabaseWarmUp {
        val dbName = product.get(AppInfoProvider::class.java).createAppInfo().dbName
        if (!dbName.isNullOrEmpty()) {
            if (databaseManager.currentDatabase == null) databaseManager.open(dbName)
            if (attendeeDatabaseManager.currentDatabase == null) attendeeDatabaseManager.open(dbName)
        }
    }

    /** Frees SQLite's caches when the system runs low on memory. */
    open fun databaseCallbacks(): ComponentCallbacks = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                android.database.sqlite.SQLiteDatabase.releaseMemory()
                SQLiteDatabase.releaseMemory()
            }
        }

        override fun onConfigurationChanged(newConfig: Configuration) {}

        override fun onLowMemory() {
            android.database.sqlite.SQLiteDatabase.releaseMemory()
            SQLiteDatabase.releaseMemory()
        }
    }

    override fun clear() {
        databaseManager.close()
        attendeeDatabaseManager.close()
    }

    inner class DatabaseInfo {
        /** The current event's newest stored database file, or null when none is stored. */
        fun getFile(): File? {
            val dbName = product.get(AppInfoProvider::class.java).createAppInfo().dbName
            return if (dbName.isNullOrEmpty()) null else databaseManager.latestFile(dbName)
        }
    }

    inner class DatabaseHelper {
        /** The open schedule database, or null. */
        fun getDatabase(): SQLiteDatabase? = databaseManager.currentDatabase?.namespace as? SQLiteDatabase
    }

    inner class DatabaseAccess {
        fun getCurrentDatabase(): TransactionalDatabase? = databaseManager.currentDatabase
    }

    class DatabaseState(private val state: StateFlow<TransactionalDatabase?>) {
        fun flow(): Flow<TransactionalDatabase?> = state
    }
}
