package sync

import app.components.ComponentLifecycle
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import data.DiscoverIntent
import data.EventRepository
import event.Event

/**
 * Brings one event of the catalogue up to date from the event server (GET /events/{eventCode}).
 */
open class SyncService(private val product: ServiceLocator) : ComponentLifecycle {

    private val api by lazy { DiscoverIntent(product.get(AppInfoProvider::class.java)) }

    /**
     * The server's copy of the event, stored in the repository; null when the server doesn't know
     * the event. Throws IOException when the server can't be reached.
     */
    open fun syncEvent(repository: EventRepository, eventCode: String): Event? =
        api.fetchEvent(eventCode)?.also { repository.update(it) }
}
