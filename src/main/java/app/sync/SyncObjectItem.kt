package app.sync

/**
 * One configured recommendation sync: the source to ask and the object type and subtype to ask
 * it for.
 */
data class SyncObjectItem(val source: String, val type: String, val subtype: String)
