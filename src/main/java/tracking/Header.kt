package tracking

/** A screen view as the analytics trackers record it: the screen's path, title, name and parameters. */
interface Header {
    val path: String
    val title: String?
    val name: String

    fun params(): Map<String, Any?>
}
