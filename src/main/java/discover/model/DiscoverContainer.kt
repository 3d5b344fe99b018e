/*
 * Holds one container of a discover screen: id, type, sort order and title are required, and every
 * other field may be null.
 */
package discover.model

data class DiscoverContainer(
    val id: String,
    val type: String,
    val sortOrder: Int,
    val title: String,
    val subtitle: String?,
    val bgColor: String?,
    val maxVisibleCount: Int?,
    val objectType: String?,
    val objectSubtype: String?,
    val detailsDisplayType: String?,
    val source: String?,
    val timeframe: String?,
    val action: DiscoverAction?,
    val image: DiscoverImage?
) {
    /**
     * Prints all fourteen fields under the DiscoverContainerDTO label, with action and image shown
     * through their own toString overrides.
     */
    override fun toString(): String =
        "DiscoverContainerDTO(id=$id, type=$type, sortOrder=$sortOrder, title=$title, subtitle=$subtitle" +
            ", bgColor=$bgColor, maxVisibleCount=$maxVisibleCount, objectType=$objectType, objectSubtype=$objectSubtype" +
            ", detailsDisplayType=$detailsDisplayType, source=$source, timeframe=$timeframe, action=$action, image=$image" +
            ")"
}
