package tasks

import app.api.ApiCache
import com.pritelor.core.model.ServiceLocator

/**
 * Drops the API's cached replies, so the next requests read the synced data from the server.
 */
class RefreshTask : Runnable {
    override fun run() {
        ServiceLocator.getInstance().get(ApiCache::class.java).clear()
    }
}
