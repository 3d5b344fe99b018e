package tracking

/** A tracked screen view: the screen's name, its path and title, and its extra params. */
interface Header {
    val path: String
    val title: String?
    val name: String
    fun params(): Map<String, Any?>
}
