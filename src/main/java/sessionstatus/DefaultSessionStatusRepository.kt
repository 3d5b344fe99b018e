/*
 * Keeps session statuses in a local store in step with a remote service, and serves reads from
 * that store. Reads, event-bus sync events and the UI-thread post at construction each launch a
 * coroutine that sends a SyncCompletion to one actor. The actor runs fetchRemote for each message
 * in turn, so queued syncs never overlap. fetchRemote checks the stored sync time and database
 * version in SyncPreferences, replaces local statuses on success, and then records the new time
 * and version.
 */
package sessionstatus

import app.api.AccountManager
import app.api.SyncPreferences
import org.greenrobot.eventbus.Subscribe
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.rx3.rxObservable
import app.util.EventBusRegistrar as Registrar
import settings.ApiProvider
import settings.SyncPolicy
import util.Logger
import util.UiThread

open class DefaultSessionStatusRepository(
        private val product: ServiceLocator,
        private val localSource: SessionStatusLocalSource,
        private val coroutineScope: CoroutineScope
) : SessionStatusRepository {

    /**
     * Passed to each launch that sends to the actor; it only logs the exception message at warn
     * level.
     */
    val exceptionHandler: CoroutineExceptionHandler = SyncExceptionHandler()

    /**
     * Built on first use, inside the first launched coroutine, so the actor only starts in
     * coroutineScope once a sync is requested.
     */
    private val remoteActor by lazy {
        createRemoteActor()
    }

    init {
        // Registration and the first sync request are deferred to the UI thread, so a new instance
        // syncs as soon as the policy allows.
        UiThread.post {
            Registrar.register(this)
            coroutineScope.launch(exceptionHandler) {
                remoteActor.send(SyncCompletion())
            }
        }
    }

    /**
     * Returns false while the policy is disabled. Otherwise it returns true when the stored
     * database version is older than the app's, or when the interval since the last sync has
     * passed. With nothing stored, the last sync time defaults to 0, so the interval check passes.
     */
    private fun shouldFetchRemote2(): Boolean {
        val policy = SyncPolicy()
        if (!policy.isEnabled()) {
            return false
        }
        val syncPreferences = SyncPreferences
        val lastSyncTime = syncPreferences.getValue("proxy_session_status_last_sync", 0L)
        val dbVersion = syncPreferences.getValue("proxy_session_status_sync_db_version", -1)
        val needsUpdate = dbVersion < product.get(AppInfoProvider::class.java).createAppInfo().dbVersion()
        if (needsUpdate) {
            return true
        }
        // For example, intervalSeconds 900 gives 900000 ms, so a last sync at 1000000 is due again
        // from 1900000 onward.
        val intervalMilliSeconds = policy.intervalSeconds() * 1000
        return lastSyncTime + intervalMilliSeconds <= System.currentTimeMillis()
    }

    /**
     * Starts a sync without waiting for it, then emits the local statuses once and completes, so
     * the list can predate that sync.
     */
    override fun getStatuses(ids: List<ActionRequest>): Observable<List<Pair<ActionRequest, String>>> {
        updateStatuses()
        return rxObservable {
            send(localSource.loadStatuses(ids))
        }
    }

    override fun updateStatuses() {
        coroutineScope.launch(exceptionHandler) {
            remoteActor.send(SyncCompletion())
        }
    }

    protected open fun createRemoteActor() = coroutineScope.actor<SyncCompletion>  {
        // Messages sent here are processed sequentially.
        for (completion in channel) {
            // done completes with true both when fetchRemote syncs and when it skips or logs an
            // Exception itself. Only a Throwable escaping it completes done exceptionally, and the
            // loop then takes the next message.
            try {
                fetchRemote()
                completion.done.complete(true)
            } catch (t: Throwable) {
                completion.done.completeExceptionally(t)
            }
        }
    }

    protected suspend fun fetchRemote() {
        if (!shouldFetchRemote2()) {
            return
        }
        try {
            val service = product.getService(ApiProvider::class).getSessionStatusService()
            if (service == null) {
                Logger.info(TAG, "shouldFetchRemote() returned true but no SessionStatusService found")
                return
            }
            val sessionRecords = service.fetchStatuses()
            // Replaces every stored status, so a missing service or a failed fetch keeps the old ones.
            localSource.saveStatuses(sessionRecords)
            // Store sync results
            val syncPreferences = SyncPreferences
            // Time and version are stored only after the save succeeds, so a failed fetch or save
            // leaves the sync due on the next request.
            syncPreferences.putValue("proxy_session_status_last_sync", System.currentTimeMillis())
            syncPreferences.putValue("proxy_session_status_sync_db_version", product.get(AppInfoProvider::class.java).createAppInfo().dbVersion())
        } catch (exception: Exception) {
            Logger.error(TAG, "Caught exception during remote fetch", exception)
        }
    }

    @Subscribe
    open fun onAttendeeSyncAllData(syncAllData: AccountManager.SyncAllData) {
        updateStatuses()
    }

    class SyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.warn(TAG, "Caught exception during background sync: ${exception.message}")
        }

    }

    /**
     * Actor message; done reports how the sync for this message ended.
     */
    protected class SyncCompletion {
        val done = CompletableDeferred<Boolean>()
    }

    companion object {
        const val TAG = "DefaultSessionStatusRepository"
    }
}
