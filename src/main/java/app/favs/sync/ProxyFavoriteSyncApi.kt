/*
 * Sends the locally stored favorites to a proxy service, then writes the returned favorites back
 * into the local database and reports the outcome. sendSync drives the flow in a coroutine:
 * loadFavorites gathers rows of each active type, the remote source returns a response, and
 * processResponse applies it inside one transaction. When the sync succeeds and the helper reports
 * changes, the base class sync runs next. Without network, external sync disabled or no active
 * types, sendSync either stops or falls back to the base sync before any proxy call.
 */
package app.favs.sync

import app.account.AccountManagerState
import app.account.RequestCallbackQueue
import app.api.BaseFavoriteSyncApi
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.api.BaseFavoriteSyncApi.SyncCompletedEvent
import app.api.BaseFavoriteSyncApi.SyncWorker
import app.api.FavoriteCursorQuery
import app.config.AppConfig
import app.db.DatabaseHelper
import app.db.FavoriteEntry
import app.db.FavoriteIndexWriter
import app.db.FavoriteVenueWriter
import events.EventBus
import app.favs.config.SyncConfig
import app.favs.model.FavoriteUpdate
import app.functions.Callback
import app.http.HttpErrorException
import app.http.MissingClusterGroupException
import app.startup.DatabaseComponent
import app.util.DateUtil
import logging.Logger
import app.util.NetworkUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator as CoreServiceLocator
import com.pritelor.proxy.AlertNotifier
import com.pritelor.proxy.ErrorMessageResolver
import com.pritelor.proxy.favs.data.ProxyFavsItem
import com.pritelor.proxy.favs.data.response.ProxyFavsResponse
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.SessionModel
import com.selbero.azimov.model.Venue
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException

/**
 * Every collaborator has a default, so the class can be built with no arguments or with
 * substitutes. The default scope pairs the main dispatcher with a SupervisorJob, so one failed
 * launch does not cancel later syncs.
 */
open class ProxyFavoriteSyncApi(
    private val proxyFavoriteSyncService: ProxyFavsSource = ProxyFavsRemoteSource(),
    config: SyncConfig = SyncConfig(),
    protected val favsHelper: FavsHelper = FavsHelper(config),
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
    private val proxyHttpMessageHandler: ErrorMessageResolver = ErrorMessageResolver(),
    private val proxyHelper: AlertNotifier = AlertNotifier()
) : BaseFavoriteSyncApi() {

    /**
     * Used only when the account state is an AccountManagerState; it decides when the queued
     * callback logic runs and supplies the result it sees.
     */
    private val pendingRequests = RequestCallbackQueue()

    /**
     * Builds one ProxyFavsItem per usable row, reading the serial from column 1, the date from
     * column 2 and the active value from column 3. A null cursor gives an empty list.
     */
    protected open fun loadFavorites(type: FavoriteType): List<ProxyFavsItem> {
        return mutableListOf<ProxyFavsItem>().apply {

            val cursor = FavoriteCursorQuery()
                .query(type)
                ?: return@apply

            // use closes the cursor even when a row throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    val serial = cursor.getInt(1).toLong()
                    // The stored date is parsed and formatted again. The row is skipped when
                    // parsing fails or the formatted text is null or empty.
                    val date = DateUtil
                        .parse(cursor.getString(2))
                        ?.let {
                            DateUtil.format(it)?.takeIf { it.isNotEmpty() }
                        } ?: continue
                    val active = cursor.getString(3)
                    // Rows without a non-empty display name for this type and serial are skipped.
                    val name = favoriteStore
                        .getDisplayName(type, serial)
                        ?.takeIf { it.isNotEmpty() }
                        ?: continue

                    // Only the model's detailDisplayType is used below. Any other type skips the
                    // row.
                    val favoriteObject = when (type) {
                        FavoriteType.event -> SessionModel(serial)
                        FavoriteType.index -> Entity(serial)
                        FavoriteType.venue -> Venue(serial)
                        FavoriteType.attendee -> Attendee(serial)
                        else -> continue
                    }

                    // continue here also skips the row when the helper has no type name, so
                    // nothing partial is added.
                    add(
                        ProxyFavsItem(
                            name,
                            date,
                            favsHelper.getTypeName(type)
                                ?: continue,
                            favoriteObject.detailDisplayType,
                            active,
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * Writes every response item inside one transaction. It does nothing, not even the
     * processed-items call, when either database is unavailable. False when the transaction was
     * rolled back.
     */
    protected open fun processResponse(
        favsResponse: ProxyFavsResponse,
        originalUnsyncedFavItemList: List<ProxyFavsItem>,
        updateExternal: Boolean
    ): Boolean {
        // Both databases must exist before any work starts. Otherwise the method returns true
        // without writing anything.
        val dataBase = DatabaseHelper.getWritableDatabase() ?: return true
        val appDatabase = CoreServiceLocator.getInstance()
            .get(DatabaseComponent::class)
            .databaseManager
            .currentDatabase
            ?.namespace as? SQLiteDatabase ?: return true

        // The four hash sets keep each updated serial once per type, even when the response
        // repeats an item.
        val processedList = mutableListOf<FavoriteUpdate.Item>()
        val updatedSessionList = hashSetOf<Long>()
        val updatedIndexList = hashSetOf<Long>()
        val updatedAttendeeList = hashSetOf<Long>()
        val updatedVenueList = hashSetOf<Long>()
        var committed = false
        try {
            // Every write below, including the external syncFavorites calls, shares this
            // transaction, so a caught SQLite or state error rolls them all back.
            dataBase.beginTransaction()

            // All active types are loaded again at this point, so the list reflects what is stored
            // at the moment the response is applied.
            val localFavorites = favsHelper.getActiveTypes()
                .map { loadFavorites(it) }
                .reduce { acc, list -> acc + list }

            // What remains are local favorites that were not in the list sent to the proxy, for
            // example ones saved while the request was running.
            val filteredFavs = localFavorites.filterOutItems(
                originalUnsyncedFavItemList
            )

            // Response items that match one of those newer local favorites by short type, display
            // type and original serial are skipped, so the local state wins for them.
            favsResponse.items.filterOutItems(filteredFavs).forEach { favoriteObject ->

                val type = favsHelper.typeFor(favoriteObject.shortType)

                if (type == null) {
                    Logger.log(TAG, "Unable to resolve FavoriteObjectType for ${favoriteObject.detailsDisplayType}.")
                    return@forEach
                }

                // Both -1 and null mean the original serial has no local match. The item is logged
                // and skipped.
                var serial = favoriteStore.findSerial(type, favoriteObject.originalSerial)

                if (serial == -1L) {
                    serial = null
                }

                if (serial == null) {
                    Logger.log(
                        TAG,
                        "No serial found for original serial ${favoriteObject.originalSerial}."
                    )
                    return@forEach
                }

                // A missing or zero deleted value stores the favorite, anything else clears it
                val (remoteFlag, localFlag) = if (favoriteObject.deleted != null) {
                    if (favoriteObject.deleted == 0) {
                        2 to 1
                    } else {
                        0 to 0
                    }
                } else {
                    2 to 1
                }

                // Example: active "3" gives a count of 3. Non-numeric text such as "x" gives 0.
                val favCount = favoriteObject.active.toIntOrNull() ?: 0
                val timestamp = Date()

                // Each handled item is queued for processedItems and has its serial recorded for
                // the external sync of its type.
                when (type) {
                    FavoriteType.event -> {
                        val session = SessionModel(serial)
                        favoriteStore.saveEvent(
                            eventData = FavoriteEntry(
                                timestamp,
                                session,
                                favCount
                            ),
                            remoteFlag = remoteFlag,
                            localFlag = null
                        )

                        processedList.add(FavoriteUpdate.Item(session))
                        updatedSessionList.add(serial)
                    }

                    FavoriteType.index -> {

                        val index = Entity(serial)

                        FavoriteIndexWriter.write(
                            index = index,
                            count = favCount,
                            timestamp = timestamp.toString(),
                            saved = localFlag,
                            status = remoteFlag
                        )
                        processedList.add(FavoriteUpdate.Item(index))
                        updatedIndexList.add(serial)
                    }

                    FavoriteType.venue -> {
                        val venue = Venue(serial)
                        FavoriteVenueWriter.write(
                            venue = venue,
                            count = favCount,
                            timestamp = timestamp.toString(),
                            saved = localFlag,
                            status = remoteFlag
                        )
                        processedList.add(FavoriteUpdate.Item(venue))
                        updatedVenueList.add(serial)
                    }

                    FavoriteType.attendee -> {
                        favoriteStore.saveAttendee(
                            attendeeId = serial,
                            isFav = localFlag,
                            count = favCount,
                            timestamp = timestamp.toString(),
                            status = remoteFlag
                        )
                        processedList.add(FavoriteUpdate.Item(Attendee(serial.toLong())))
                        updatedAttendeeList.add(serial)
                    }

                    else -> {
                        Logger.log(TAG, "Unsupported short type ${favoriteObject.detailsDisplayType}. Ignoring.")
                    }
                }
            }

            // External sync needs a current database name. When none is found, the local writes
            // still commit and only this step is skipped.
            if (updateExternal) {
                val currentDbName = CoreServiceLocator.getInstance()
                    .get(AppInfoProvider::class.java)
                    .createAppInfo()
                    .currentDbName
                if (currentDbName != null) {
                    if (updatedSessionList.isNotEmpty()) {
                        favsHelper.syncFavorites(
                            type = FavoriteType.event,
                            dataBase = dataBase,
                            appDatabase = appDatabase,
                            currentDbName = currentDbName,
                            ids = updatedSessionList
                        )
                    }
                    if (updatedIndexList.isNotEmpty()) {
                        favsHelper.syncFavorites(
                            type = FavoriteType.index,
                            dataBase = dataBase,
                            appDatabase = appDatabase,
                            currentDbName = currentDbName,
                            ids = updatedIndexList
                        )
                    }

                    if (updatedAttendeeList.isNotEmpty()) {
                        favsHelper.syncFavorites(
                            type = FavoriteType.attendee,
                            dataBase = dataBase,
                            appDatabase = appDatabase,
                            currentDbName = currentDbName,
                            ids = updatedAttendeeList
                        )
                    }

                    if (updatedVenueList.isNotEmpty()) {
                        favsHelper.syncFavorites(
                            type = FavoriteType.venue,
                            dataBase = dataBase,
                            appDatabase = appDatabase,
                            currentDbName = currentDbName,
                            ids = updatedVenueList
                        )
                    }
                }
            }
            // committed turns true only after this call, so any caught exception leaves it false
            // and endTransaction rolls back.
            dataBase.setTransactionSuccessful()
            committed = true

        } catch (e: SQLiteException) {
            Logger.log(TAG, "processResponse: ${e.message}")
        } catch (e: IllegalStateException) {
            Logger.log(TAG, "processResponse: ${e.message}")
        } finally {
            dataBase.endTransaction()
        }
        // This runs only when the transaction was committed.
        if (committed) processedItems(processedList)
        return committed
    }

    /**
     * Matching uses short type, display type and original serial together. With an empty removal
     * list the receiver itself is returned.
     */
    fun List<ProxyFavsItem>.filterOutItems(
        itemsToRemove: List<ProxyFavsItem>
    ): List<ProxyFavsItem> {
        if (itemsToRemove.isEmpty()) return this
        return filter { item ->
            itemsToRemove.none {
                item.shortType == it.shortType &&
                        item.detailsDisplayType == it.detailsDisplayType &&
                        item.originalSerial == it.originalSerial
            }
        }
    }

    /**
     * The callback logic is handed to pendingRequests. When it runs, a true result with changes
     * starts the base sync, and any other result goes straight to the callback.
     */
    protected open fun runWithCallback(callback: Callback?, hasChanges: Boolean) {
        pendingRequests.dispatch { result ->
            if (result == true && hasChanges) callBaseSendSync(callback)
            else callback?.onResult(result)
        }
    }

    // Runs the base synchronisation directly, bypassing the proxy request
    protected fun callBaseSendSync(callback: Callback?) {
        super.sendSync(callback)
    }

    /**
     * The worker shares this instance's coroutine scope, so its work and sendSync use the same
     * dispatcher and job.
     */
    override fun createWorker(): SyncWorker {
        return ProxyFavoriteSyncWorker(
            this,
            eventBus,
            coroutineScope
        )
    }

    override fun sendSync(callback: Callback?) {
        // Without a connection the method returns at once and the callback is not invoked.
        if (!NetworkUtil.isConnected()) return

        val typeList = favsHelper.getActiveTypes()

        if (!AppConfig.isFavoriteSyncExternalSyncEnabled() || typeList.isEmpty()) {
            return super.sendSync(callback)
        }

        // Loading, the remote call and database writes all run in this launch on the scope's
        // dispatcher.
        coroutineScope.launch {
            val favoritesList = mutableListOf<ProxyFavsItem>().apply {
                typeList.forEach { addAll(loadFavorites(it)) }
            }

            // Both caught exceptions show a message and then become a response with code -1, which
            // marks the sync as failed below.
            val favsResponse = try {
                proxyFavoriteSyncService.fetchFavorites(favoritesList)
            } catch (e: MissingClusterGroupException) {
                proxyHelper.sendAlert()
                ProxyFavsResponse(
                    error = "MissingClusterGroupException thrown",
                    items = listOf(),
                    code = -1
                )
            } catch (e: HttpErrorException) {
                proxyHttpMessageHandler.showError(
                    url = e.getUrl(),
                    errorCode = e.getErrorCode(),
                    requestedMethod = e.getMethod(),
                    defaultMessage = e.getErrorMessage()
                )

                ProxyFavsResponse(
                    error = "HTTP error exception thrown",
                    items = listOf(),
                    code = -1
                )
            }

            // A null code counts as success. Example: code 400 from the remote source gives false,
            // and processResponse is not called.
            var isSuccessful = (favsResponse.code ?: 0) == 0

            if (isSuccessful) {
                isSuccessful = processResponse(
                    favsResponse = favsResponse,
                    originalUnsyncedFavItemList = favoritesList,
                    updateExternal = true
                )
            }

            // The event is posted whether or not the sync succeeded.
            EventBus.post(
                SyncCompletedEvent(
                    success = isSuccessful
                )
            )

            // A failed proxy sync never triggers the base sync, even when the helper reports
            // changes.
            val hasChanges = favsHelper.hasChanges() && isSuccessful

            // With an AccountManagerState the outcome goes through the request queue. Otherwise
            // the base sync runs directly or the callback gets isSuccessful.
            when (CoreServiceLocator.getInstance().getAccountState()) {
                is AccountManagerState -> {
                    runWithCallback(callback, hasChanges)
                }

                else -> {
                    if (hasChanges) {
                        callBaseSendSync(callback)
                    } else {
                        callback?.onResult(isSuccessful)
                    }
                }
            }
        }
    }

    companion object {

        private const val TAG = "ProxyFavoriteSyncApi"
    }
}
