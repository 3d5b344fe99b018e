/*
 * Caches discover screens and their containers in an SQLCipher database and reads them back as a
 * DiscoverResult. The database arrives asynchronously from an observable. Until it arrives, or
 * while it is closed, reads return DiscoverResult.Empty and saves do nothing. Each read or save
 * first creates any missing tables and then works inside one transaction. save replaces the whole
 * cache and stores an expiry time in AppPreferences, which isExpired compares with the current
 * time.
 */
package app.discover.local

import android.content.ContentValues
import android.database.Cursor
import app.discover.schema.DiscoverContainerTable
import app.discover.schema.DiscoverScreenContainerLinksTable
import app.discover.schema.DiscoverScreenQueries
import app.discover.schema.DiscoverScreenTable
import com.selbero.azimov.model.AppPreferences
import common.DiscoverQuery
import common.closeSafely
import common.executeQuery
import common.TableChecker
import discover.DiscoverResult
import discover.model.DiscoverContainer
import discover.model.DiscoverScreen
import io.reactivex.Observable
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import io.reactivex.schedulers.Schedulers
import logging.Logger
import welcome.config.ConfigSource

internal class DefaultDiscoverLocalDataSource(
    private val config: ConfigSource, databaseObservable: Observable<SQLiteDatabase>
) : DiscoverLocalDataSource {

    /**
     * Set on an io thread by the subscription and read from the suspend methods, so Volatile makes
     * the latest instance visible across threads. Each method copies it into a local so that its
     * null and isOpen checks apply to the instance it then uses.
     */
    @Volatile
    private var database: SQLiteDatabase? = null

    init {
        // Each emitted database replaces the one stored before it.
        databaseObservable.subscribeOn(Schedulers.io()).subscribe { database = it }
    }

    /**
     * Builds one row for local_discover_container_v1. The action and image columns are put only
     * when those objects are non-null, so a null action or image leaves them out of the values.
     */
    private fun containerValues(container: DiscoverContainer): ContentValues {
        val values = ContentValues()
        values.put("id", container.id)
        values.put("type", container.type)
        values.put("title", container.title)
        values.put("subtitle", container.subtitle)
        values.put("sort_order", container.sortOrder)
        values.put("max_visible_count", container.maxVisibleCount)
        values.put("object_type", container.objectType)
        values.put("object_subtype", container.objectSubtype)
        values.put("details_display_type", container.detailsDisplayType)
        values.put("source", container.source)
        values.put("time_frame", container.timeframe)
        values.put("background_color", container.bgColor)

        val action = container.action
        if (action != null) {
            values.put("action_title", action.title)
            values.put("action_link", action.link)
        }

        val image = container.image
        if (image != null) {
            values.put("image_url", image.url)
            values.put("image_width", image.width)
            values.put("image_height", image.height)
        }
        return values
    }

    private fun screenValues(screen: DiscoverScreen): ContentValues {
        val values = ContentValues()
        values.put("id", screen.id)
        values.put("name", screen.name)
        return values
    }

    /**
     * Builds one link row for each screen and container pair; save writes it right after the
     * container row.
     */
    private fun linkValues(screen: DiscoverScreen, container: DiscoverContainer): ContentValues {
        val values = ContentValues()
        values.put("discover_screen", screen.id)
        values.put("discover_container", container.id)
        return values
    }

    /**
     * Stores the moment the cache expires, not the moment it was saved: a save at 1,000 ms with a
     * 60,000 ms interval stores 61,000.
     */
    private fun updateTimestamp() {
        val appPreferences = AppPreferences.getInstance()
        val timestamp = System.currentTimeMillis() + config.getUpdateIntervalMillis()
        appPreferences.putLong("com.pritelor.discover.cache.timestamp", timestamp)
    }

    /**
     * Creates the discover tables that do not exist yet.
     */
    private suspend fun ensureTables() {
        val database = database
        if (database == null || !database.isOpen) {
            return
        }

        val checker = TableChecker(database)

        // Each table is checked on its own, so a partly created schema gets only its missing
        // tables.
        if (!checker.exists("local_discover_screen_v1")) {
            database.execSQL(DiscoverScreenTable.getCreateStatement())
        }

        if (!checker.exists("local_discover_container_v1")) {
            database.execSQL(DiscoverContainerTable.getCreateStatement())
        }

        if (!checker.exists("local_discover_screen_container_links_v1")) {
            database.execSQL(DiscoverScreenContainerLinksTable.getCreateStatement())
        }
    }

    /**
     * Runs given query and reads the screens from its result.
     */
    private suspend fun getWithQuery(query: DiscoverQuery): DiscoverResult {
        // Creating the tables first lets a query on a fresh database find empty tables instead of
        // failing.
        ensureTables()

        val response = mutableListOf<DiscoverScreen>()

        val database = database
        if (database == null || !database.isOpen) {
            return DiscoverResult.Empty
        }

        // The transaction is always ended in finally, and any opened cursor is closed there,
        // whether reading succeeds or not.
        database.beginTransaction()

        var cursor: Cursor? = null
        try {
            cursor = database.executeQuery(query)

            val screens = DiscoverScreenQueries().readScreens(cursor)
            response.addAll(screens)

            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.error(database.toString(), "SQLException:  ${e.message}")
        } finally {
            database.endTransaction()
            if (cursor != null) {
                cursor.closeSafely()
            }
        }

        return DiscoverResult.Success(response)
    }

    //
    // DiscoverLocalDataSource implementation.
    //

    /**
     * Check cache expiration.
     */
    override fun isExpired(): Boolean {
        // A missing timestamp reads as 0, so a cache that was never saved counts as expired. A
        // stored 61,000 counts as expired from 61,000 ms on.
        val currentTime = System.currentTimeMillis()
        val expirationTime = AppPreferences.getInstance()
            .getLong("com.pritelor.discover.cache.timestamp", 0L)
        return currentTime >= expirationTime
    }

    /**
     * Get all.
     */
    override suspend fun getAll(): DiscoverResult {
        // getAll and getByScreen differ only in the argument they pass to buildQuery.
        return getWithQuery(DiscoverScreenQueries().buildQuery(null))
    }

    /**
     * Get by screen.
     */
    override suspend fun getByScreen(screen: String): DiscoverResult {
        return getWithQuery(DiscoverScreenQueries().buildQuery(screen))
    }

    /**
     * Save.
     */
    override suspend fun save(screens: List<DiscoverScreen>) {
        ensureTables()

        val database = database
        if (database == null || !database.isOpen) {
            return
        }

        // Clearing all three tables and reinserting them in one transaction makes save replace the
        // cache as a whole. On an SQLiteException nothing is committed and the old rows stay.
        database.beginTransaction()

        try {
            database.delete("local_discover_screen_container_links_v1", null, null)
            database.delete("local_discover_container_v1", null, null)
            database.delete("local_discover_screen_v1", null, null)

            for (screen in screens) {
                // replace does not fail on a row that conflicts on a unique key. It overwrites
                // that row, so a later write wins.
                database.replace("local_discover_screen_v1", null, screenValues(screen))

                for (container in screen.containers) {
                    database.replace(
                        "local_discover_container_v1",
                        null,
                        containerValues(container)
                    )
                    database.replace(
                        "local_discover_screen_container_links_v1",
                        null,
                        linkValues(screen, container)
                    )
                }
            }

            // The expiry is stored in preferences, outside the database, and only after every row
            // was written without an exception.
            updateTimestamp()

            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            // Errors are logged, not thrown. After a rollback the previous rows and timestamp
            // remain.
            Logger.error(database.toString(), "SQLException:  ${e.message}")
        } finally {
            database.endTransaction()
        }
    }
}
