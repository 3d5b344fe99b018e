/*
 * Moves legacy schedule and attendee databases into their database managers, then clears the old
 * files and their stored keys. run finds the app's databases directory and the configured database
 * name. If the name is non-empty, it runs both migrations at once on the IO dispatcher and waits
 * for both to finish. Each migration reads and removes its legacy path from preferences. It
 * migrates only when its manager has no current database and the file exists, turns any migration
 * error into a completed event, then deletes the file and calls finishMigration.
 */
package sqlite.versions2

import android.content.Context
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.selbero.azimov.model.AppStorage
import ev.PathHasher
import uris.toUri
import storage.SecureStorage
import dates.DateStamp
import sqlite.versions.LongTimestamp
import migration.LegacyDbFile
import progress.MigrationEvent
import progress.MigrationEvents
import java.io.File
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

class DatabaseLegacyMigration(
    private val context: Context,
    private val secureStorage: SecureStorage,
    private val appInfoProvider: AppInfoProvider,
    private val preferenceHelper: PreferenceHelper,
    private val scheduleDatabaseManager: DatabaseManager,
    private val attendeeDatabaseManager: DatabaseManager) {

    /** 
     * Migrates the legacy attendee database, whose password is kept in secure storage
     * under the hash of its path, then removes leftover legacy attendee database files.
     */
    private suspend fun migrateAttendeeDb(dbPath:File, namespace:String) {


        val pathPrefs = preferenceHelper.getPreferences()

        val legacyDbPath = pathPrefs.getString("pref_db_version_path", null)
        // Both keys are removed before any check, so the stored legacy path is used at most once,
        // even when migration is skipped or fails.
        pathPrefs.remove("pref_db_version_path")
        pathPrefs.remove("attendee_version_key")

        if (legacyDbPath!=null && attendeeDatabaseManager.currentDatabase == null) {
            val path = File(legacyDbPath)
            if (path.exists()) {

                val secureStorageContainer = secureStorage.getStore(namespace)
                val hashKey = PathHasher.hash(path.path)
                val password = secureStorageContainer.getString(
                    hashKey,
                    null
                )
                // The password entry is removed whether or not it held a value; with no password,
                // this branch runs no migration.
                secureStorageContainer.remove(hashKey)
                if (password != null) {
                    attendeeDatabaseManager.migrate(
                        DatabaseManager.Migration.MigrationRequest(
                            LegacyDbFile(
                                path.toUri(),
                                path.length()
                            ), namespace, DateStamp(
                                Date(
                                    0
                                )
                            ), password
                        )
                    ).catch<MigrationEvent> {
                        // Migration failures are ignored
                        MigrationEvents.Completed
                    }.collect { }
                    path.delete()
                    attendeeDatabaseManager.finishMigration(namespace)

                }
            }
        }

        // Matches names such as "demo_attendees.sqlite3-journal": group 1 captures the namespace
        // "demo", and any text after the digits is allowed.
        val pattern = Pattern.compile("(.+)_attendees\\.sqlite(\\d+).*")

        dbPath.listFiles().orEmpty().forEach { path ->
            val matcher = pattern.matcher(path.name)
            if (matcher.find()) {
                // This shadows the parameter, so the secure store is picked by the namespace in
                // the file name, not by the app's database name.
                val  namespace = matcher.group(1) ?: return@forEach
                val hashKey = PathHasher.hash(path.path)
                secureStorage.getStore(namespace).remove(hashKey)
                path.delete()
            }
        }
    }

    private suspend fun migrateScheduleDb(namespace:String) {

        val pathPrefs = preferenceHelper.getPreferences()

        // The key is a plain concatenation, so namespace "demo" gives "db_path_keydemo".
        val key = "db_path_key" + namespace
        val dbPath = pathPrefs.getString(key, null)
        pathPrefs.remove(key)

        if (dbPath!=null && scheduleDatabaseManager.currentDatabase == null) {
            val path = File(dbPath)
            if (path.exists()) {


                scheduleDatabaseManager.migrate(
                    DatabaseManager.Migration.MigrationRequest(
                        LegacyDbFile(
                            path.toUri(),
                            path.length()
                        ),
                        namespace,
                        LongTimestamp(1L)
                    )
                ).catch<MigrationEvent> {
                    // Migration failures are ignored
                    MigrationEvents.Completed
                }.collect { }
                path.delete()
                scheduleDatabaseManager.finishMigration(namespace)
            }
        }
    }


    suspend fun run() {
        val dbPath = File(AppStorage.getDataDir(
            context
        ) + File.separator + "databases" + File.separator)

        // Without a databases directory there is nothing to migrate, and the final recursive
        // delete is skipped too.
        if (!dbPath.exists()) return

        val name = appInfoProvider.createAppInfo().dbName

        // A null or empty name skips both migrations, but the directory is still deleted below.
        if (!name.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                awaitAll(
                    async {
                        migrateScheduleDb(name)
                    }, async {
                        migrateAttendeeDb(dbPath, name)
                    })
            }
        }

       // This runs only after both migrations have finished, and it removes every file left in the
       // directory, including ones that were never migrated.
       dbPath.deleteRecursively()

    }
}
