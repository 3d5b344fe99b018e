/*
 * Launches the base worker's exchange in the supplied scope, runs it on the IO dispatcher, then
 * reports its result back on the scope's own context.
 */
package app.favs.sync

import app.api.BaseFavoriteSyncApi
import app.api.BaseFavoriteSyncApi.SyncCompletedEvent
import app.functions.Callback
import events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The event server's favourite sync run on the proxy sync's coroutine scope. */
class ProxyFavoriteSyncWorker(
    api: BaseFavoriteSyncApi,
    eventBus: EventBus,
    private val scope: CoroutineScope
) : BaseFavoriteSyncApi.SyncWorker(api, eventBus) {

    override fun sync(callback: Callback?) {
        scope.launch {
            val success = withContext(Dispatchers.IO) { exchange() }
            // Posted before the callback is called, so bus listeners hear first.
            eventBus.post(SyncCompletedEvent(success))
            callback?.onResult(success)
        }
    }
}
