package sync

import app.components.ComponentLifecycle

/** When each kind of data was last synced. */
interface SyncStoreComponent : ComponentLifecycle {
    /** Epoch millis of the last sync of [key], 0 when never. */
    fun lastSync(key: String): Long
    fun markSynced(key: String, time: Long = System.currentTimeMillis())
    fun reset()
}
