/*
 * Adapts a source, object types and a remote flag to SyncItem as key, items and isEnabled; remote
 * defaults to on.
 */
package app.sync

data class FilteredRequest(
    private val source: String?,
    private val objectTypes: List<ObjectTypeDto>,
    val filter: RecommendationFilter,
    private val useRemote: Boolean = true
) : SyncItem {

    override val key: String?
        get() = source

    override val isEnabled: Boolean
        get() = useRemote

    override val items: List<ObjectTypeDto>
        get() = objectTypes
}
