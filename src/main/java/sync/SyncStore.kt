package sync

import android.content.Context
import common.KeyValueStore

/** Sync times kept in their own prefs file. */
open class SyncStore(context: Context) : SyncStoreComponent {
    private val store = KeyValueStore(context, "sync_store")

    override fun lastSync(key: String): Long = store.getLong(key, 0L)

    override fun markSynced(key: String, time: Long) = store.putLong(key, time)

    override fun reset() = store.clear()
}
