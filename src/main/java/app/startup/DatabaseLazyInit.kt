/*
 * Runs database startup work once a DatabaseComponent is given. It sets up app shortcuts on API 25
 * and later, starts two collectors on the scope, starts database warm-up and registers the
 * component's callbacks with the application. The legacy flow drives shortcut updates and the
 * stored database-changed flag. The upgrade flow posts AccountManager.DatabaseChanged on the main
 * thread when a new non-null database arrives. Each collector keeps its own previous value to
 * compare against.
 */
package app.startup

import android.app.Application
import android.os.Build
import app.api.AccountManager
import app.components.ActionRegistry
import com.pritelor.core.model.ActionsUseCase
import com.pritelor.core.model.DatabaseShortcutSource
import com.selbero.azimov.Loader
import com.selbero.azimov.model.AppStorage
import sqlite.versions2.TransactionalDatabase
import datasource.DatabaseFlowProvider
import datasource.DatabaseWarmUp
import events.DiscoverIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase
import sqlite.TableChecker

internal class DatabaseLazyInit(
    private val application: Application,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : ActionRegistry<DatabaseComponent>() {
    /**
     * Assigned only on API 25 and later, so every use sits behind the same version check to avoid
     * an uninitialized access.
     */
    private lateinit var appShortcutManager: ActionsUseCase

    override fun initialize(component: DatabaseComponent) {
        // App shortcuts are only available from API 25 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            appShortcutManager = ActionsUseCase(application, Loader.getMainActivityClass())
        }
        // Only launches the collectors and returns at once, so warm-up and callback registration
        // do not wait for any database.
        setupLegacy(component.legacyDatabases(), component.upgradeDatabases())
        DatabaseWarmUp.start(component.databaseWarmUp())
        application.registerComponentCallbacks(component.databaseCallbacks())
    }

    private fun updateShortcuts(database: TransactionalDatabase?) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val namespace = database?.namespace
                // Shortcuts are cleared when there is no database, when its namespace is not an
                // SQLCipher SQLiteDatabase, or when its name is empty.
                if (database == null || namespace !is SQLiteDatabase || database.databaseName.isNotEmpty() != true) {
                    appShortcutManager.clearShortcuts()
                } else {
                    appShortcutManager.setShortcuts(DatabaseShortcutSource(TableChecker(namespace)))
                }
            }
        } catch (_: Throwable) {
        }
    }

    private fun setupLegacy(legacyDatabases: DatabaseFlowProvider, upgradeDatabases: DatabaseFlowProvider) {
        scope.launch {
            var prev: TransactionalDatabase? = null
            legacyDatabases.observe().collect { db ->
                updateShortcuts(db)
                if (db != null) {
                    // Changed when the name or the version differs from the previous database
                    AppStorage.setDatabaseChanged(
                        application,
                        if (prev?.databaseName != db.databaseName) true else prev?.version != db.version,
                    )
                }
                // Also stored when null, so a database that follows a null is compared against
                // null and counts as changed.
                prev = db
            }
        }

        scope.launch {
            var prev: TransactionalDatabase? = null
            upgradeDatabases.observe().collect { db ->
                if (db != null && db != prev) {
                    // Switches to the main thread to post the event, since collection runs on the
                    // IO dispatcher.
                    withContext(Dispatchers.Main) {
                        AccountManager.DatabaseChanged().let { DiscoverIntent.post(it) }
                    }
                }
                prev = db
            }
        }
    }
}
