package home

/**
 * A home screen entry tied to one HomeSection ([type]), placed by [sortOrder]; it is loading, empty
 * or failed with [error] until its content arrives.
 */
interface HomeItem {
    val id: String
    val title: String?
    val type: HomeSection
    val sortOrder: Int
    val loading: Boolean
    val empty: Boolean
    val error: Throwable?
}
