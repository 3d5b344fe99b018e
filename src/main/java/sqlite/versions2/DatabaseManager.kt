package sqlite.versions2

import android.content.Context
import android.net.Uri
import common.KeyValueStore
import database.VersionFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import migration.LegacyDbFile
import progress.MigrationEvent
import progress.MigrationEvents
import sqlite.versions2.TransactionalDatabase.DatabaseVersion
import java.io.File
import java.io.InputStream

/**
 * Keeps the versioned database files of one kind (schedule or attendee): one folder per namespace
 * (the event's database name) under [root], each version in its own file named by [versionFinder]
 * (`<version>.sqlite`). The newest version of the namespace in use is the current database; older
 * files are dropped once a newer one is in place. Passwords of keyed files are kept in [passwords]
 * under "<namespace>/<file name>".
 */
class DatabaseManager(
    private val context: Context,
    private val root: File,
    private val versionFinder: VersionFinder,
    private val passwords: KeyValueStore,
) {
    private val state = MutableStateFlow<TransactionalDatabase?>(null)

    /** The current database, null until one is opened. */
    val databases: StateFlow<TransactionalDatabase?> get() = state

    val currentDatabase: TransactionalDatabase? get() = state.value

    fun folder(namespace: String): File = File(root, namespace)

    fun latestVersion(namespace: String): DatabaseVersion? = versionFinder.findLatestVersion(folder(namespace))

    fun fileFor(namespace: String, version: DatabaseVersion): File =
        File(folder(namespace), versionFinder.fileNameFor(version))

    /** The newest file of the namespace, or null when it has none. */
    fun latestFile(namespace: String): File? = latestVersion(namespace)?.let { fileFor(namespace, it) }?.takeIf { it.exists() }

    /**
     * Copies the request's file into the namespace under its version, reporting progress. The copy
     * becomes current on [finishMigration].
     */
    fun migrate(request: Migration.MigrationRequest): Flow<MigrationEvent> = flow {
        val target = fileFor(request.namespace, request.version)
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        openSource(request.file.uri).use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                var lastPercent = -1
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    copied += read
                    if (request.file.length > 0) {
                        val percent = (copied * 100 / request.file.length).toInt().coerceAtMost(100)
                        if (percent != lastPercent) {
                            lastPercent = percent
                            emit(MigrationEvent(percent, false))
                        }
                    }
                }
            }
        }
        install(request.namespace, request.version, part, request.password, open = false)
        emit(MigrationEvents.Completed)
    }.flowOn(Dispatchers.IO)

    /** Makes the newest version of the namespace current and drops older files. */
    fun finishMigration(namespace: String) {
        open(namespace)
    }

    /**
     * Puts a finished file in place as the given version of the namespace; with [open], it becomes
     * the current database and older versions are deleted.
     */
    @Synchronized
    fun install(namespace: String, version: DatabaseVersion, file: File, password: String?, open: Boolean = true): TransactionalDatabase? {
        val target = fileFor(namespace, version)
        target.parentFile?.mkdirs()
        if (file != target) {
            if (target.exists()) target.delete()
            if (!file.renameTo(target)) {
                file.copyTo(target, overwrite = true)
                file.delete()
            }
        }
        if (password != null) passwords.putString(passwordKey(namespace, target), password)
        return if (open) open(namespace) else null
    }

    /**
     * Opens the newest version of the namespace as the current database (null when there is none)
     * and deletes the versions older than it.
     */
    @Synchronized
    fun open(namespace: String): TransactionalDatabase? {
        val version = latestVersion(namespace)
        val file = version?.let { fileFor(namespace, it) }
        val current = state.value
        if (current != null && version != null && current.databaseName == namespace && current.version.compareTo(version) == 0) {
            return current
        }
        val database = if (version != null && file != null && file.exists()) {
            SqlCipherDatabase(context, file, version, namespace, passwords.getString(passwordKey(namespace, file), "") ?: "")
        } else {
            null
        }
        state.value = database
        current?.close()
        if (version != null) deleteObsolete(namespace, version)
        return database
    }

    /** Closes the current database; nothing is current afterwards. */
    @Synchronized
    fun close() {
        val current = state.value
        state.value = null
        current?.close()
    }

    private fun deleteObsolete(namespace: String, version: DatabaseVersion) {
        val filter = versionFinder.obsoleteFilter(version)
        folder(namespace).listFiles()?.forEach { file ->
            // Only older numbered versions go; journal files and unfinished downloads stay.
            if (file.name.endsWith(".sqlite") && filter.accept(file)) {
                passwords.remove(passwordKey(namespace, file))
                file.delete()
            }
        }
    }

    private fun passwordKey(namespace: String, file: File) = namespace + "/" + file.name

    private fun openSource(uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
        else context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())

    interface Migration {
        /** Take over [file] as [version] of [namespace]; a keyed file comes with its [password]. */
        class MigrationRequest(
            val file: LegacyDbFile,
            val namespace: String,
            val version: DatabaseVersion,
            val password: String? = null,
        ) : Migration
    }
}
