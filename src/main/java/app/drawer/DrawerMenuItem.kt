package app.drawer

import org.json.JSONObject

/**
 * One entry of the side menu: its id and title, the link it opens, the link's params and the
 * entry's options.
 */
class DrawerMenuItem(
    private val menuItemId: String?,
    val title: String?,
    private val destination: Destination,
    private val params: String?,
    private val options: JSONObject,
) {
    /** Where the entry leads. */
    class Destination(private val link: String) {
        fun link(): String = link
    }

    fun menuItemId(): String? = menuItemId

    fun destination(): Destination = destination

    fun params(): String? = params

    fun options(): JSONObject = options
}
