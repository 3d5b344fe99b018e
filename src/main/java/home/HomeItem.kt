package home

/**
 * A home screen entry tied to one HomeSection; title may be null.
 */
interface HomeItem {
    val title: String?
    val isVisible: Boolean
    val section: HomeSection
    val position: Int
    val isExpanded: Boolean
}
