package cache

import app.api.BackgroundExecutor
import tasks.RefreshTask

/**
 * Runs the cache refreshes that syncs ask for, one after another off the main thread.
 */
object CacheManager {
    @JvmStatic
    fun register(task: RefreshTask) {
        BackgroundExecutor.getStoreExecutor().execute(task)
    }
}
