package tracking

/**
 * A tracked screen: its type, title and path, its category ("details" for a detail screen) and
 * its traits.
 */
class SyncObjectItem(
    val type: String,
    val title: String?,
    val path: String,
    val category: String?,
    val traits: Map<String, Any?>?,
)
