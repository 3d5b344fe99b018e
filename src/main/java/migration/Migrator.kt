package migration

import android.content.Context
import api.ApiConfig
import errors.DatabaseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.sqlcipher.database.SQLiteException
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.Response
import org.json.JSONObject
import progress.MigrationEvent
import progress.MigrationEvents
import sqlite.versions.LongTimestamp
import sqlite.versions2.DatabaseManager
import sqlite.versions2.TransactionalDatabase
import java.io.File
import java.io.IOException

/**
 * Gets the event database of an event from the event server and keeps it as a versioned file.
 *
 * Endpoint (base URL from ApiConfig):
 *
 *     GET {base}/events/{dbName}/database
 *     request header  If-None-Match: "<version>"  (only when a version is stored locally)
 *     200: body = the event's SQLite database file; header X-Database-Version: <version, a long>;
 *          Content-Length when known (drives the progress bar)
 *     304: the stored version is current
 *     404: no such event
 *     426, or an error body {"code": 4016, "message": "..."}: the database needs a newer app
 *
 * The file goes to `<files>/db/schedule/<dbName>/<version>.sqlite`; older versions are dropped once
 * the new one opens. Offline (or on a server error) a stored version is used as it is.
 */
class Migrator(
    private val context: Context,
    private val scheduleDatabases: DatabaseManager,
    private val beforeFirstMigration: suspend () -> Unit,
    private val onUpgraded: (TransactionalDatabase) -> Unit,
    private val client: OkHttpClient = OkHttpClient(),
) {
    class Request(val dbName: String)

    sealed class MigrationResult {
        object Idle : MigrationResult()
        class Progress(val event: MigrationEvent) : MigrationResult() {
            override fun toString() = "Progress($event)"
        }
        /** The downloaded file is not a database this app can open. */
        object Incompatible : MigrationResult()
        /** The stored database is current and open. */
        object Ready : MigrationResult()
        /** A new version was downloaded and is open. */
        object Done : MigrationResult()
        class Failed(val error: Throwable) : MigrationResult() {
            override fun toString() = "Failed($error)"
        }
    }

    @Volatile
    private var prepared = false

    fun migrate(request: Request): Flow<MigrationResult> = flow {
        emit(MigrationResult.Idle)
        val dbName = request.dbName
        if (dbName.isEmpty()) {
            emit(MigrationResult.Failed(DatabaseException(404, "No event is selected")))
            return@flow
        }
        if (!prepared) {
            beforeFirstMigration()
            prepared = true
        }
        emit(MigrationResult.Progress(MigrationEvents.NONE))
        val local = scheduleDatabases.latestVersion(dbName) as? LongTimestamp
        val call = HttpRequest.Builder()
            .url(ApiConfig.getBaseUrl() + "/events/" + android.net.Uri.encode(dbName) + "/database")
            .apply { if (local != null) header("If-None-Match", "\"${local.timestamp}\"") }
            .build()
        val response = try {
            client.newCall(call).execute()
        } catch (e: IOException) {
            useLocal(dbName, e)
            return@flow
        }
        response.use {
            when {
                it.code == 304 -> useLocal(dbName, null)
                it.isSuccessful -> download(dbName, it)
                it.code == 426 -> emit(MigrationResult.Failed(DatabaseException(DatabaseException.APP_UPGRADE_REQUIRED, it.message)))
                else -> {
                    val error = serverError(it)
                    if (it.code >= 500 && error.code != DatabaseException.APP_UPGRADE_REQUIRED && local != null) {
                        useLocal(dbName, error)
                    } else {
                        emit(MigrationResult.Failed(error))
                    }
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    /** Opens the stored version; without one, the download failure is the result. */
    private suspend fun FlowCollector<MigrationResult>.useLocal(dbName: String, failure: Throwable?) {
        if (scheduleDatabases.latestFile(dbName) == null) {
            emit(MigrationResult.Failed(failure ?: DatabaseException(404, "No database for $dbName")))
            return
        }
        try {
            if (scheduleDatabases.open(dbName) != null) emit(MigrationResult.Ready) else emit(MigrationResult.Incompatible)
        } catch (e: SQLiteException) {
            emit(MigrationResult.Incompatible)
        }
    }

    private suspend fun FlowCollector<MigrationResult>.download(dbName: String, response: Response) {
        val version = response.header("X-Database-Version")?.trim()?.toLongOrNull()
            ?: response.header("ETag")?.trim('"', ' ', 'W', '/')?.toLongOrNull()
            ?: System.currentTimeMillis()
        val target = scheduleDatabases.fileFor(dbName, LongTimestamp(version))
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        val body = response.body ?: run {
            emit(MigrationResult.Failed(DatabaseException(response.code, "Empty database response")))
            return
        }
        val length = body.contentLength()
        try {
        body.byteStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                var lastPercent = -1
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    copied += read
                    if (length > 0) {
                        val percent = (copied * 100 / length).toInt().coerceAtMost(100)
                        if (percent != lastPercent) {
                            lastPercent = percent
                            emit(MigrationResult.Progress(MigrationEvent(percent, false)))
                        }
                    }
                }
            }
        }
        } catch (e: IOException) {
            part.delete()
            useLocal(dbName, e)
            return
        }
        val database = try {
            scheduleDatabases.install(dbName, LongTimestamp(version), part, null)
        } catch (e: SQLiteException) {
            target.delete()
            null
        }
        if (database == null || isEmpty(database)) {
            scheduleDatabases.close()
            target.delete()
            emit(MigrationResult.Incompatible)
        } else {
            onUpgraded(database)
            emit(MigrationResult.Done)
        }
    }

    /** A file that could not be opened is replaced by an empty database on recovery: no tables. */
    private fun isEmpty(database: TransactionalDatabase): Boolean =
        (database.namespace as? net.sqlcipher.database.SQLiteDatabase)
            ?.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table'", arrayOf<String>())
            ?.use { !it.moveToFirst() || it.getInt(0) == 0 } ?: true

    private fun serverError(response: Response): DatabaseException {
        val text = try {
            response.body?.string()
        } catch (e: IOException) {
            null
        }
        val json = try {
            text?.let { JSONObject(it) }
        } catch (e: org.json.JSONException) {
            null
        }
        val code = json?.optInt("code", response.code) ?: response.code
        return DatabaseException(code, json?.optString("message")?.takeIf { it.isNotEmpty() } ?: response.message)
    }
}
