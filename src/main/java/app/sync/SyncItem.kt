package app.sync

/**
 * Describes the object types to observe recommendations for.
 */
interface SyncItem {
    val key: String?
    val isEnabled: Boolean
    /**
     * The object types whose recommendations are observed for this item.
     */
    val items: List<ObjectTypeDto>
}
