package screens

/**
 * A tile of the My Profile screen: a title, an optional second line, the screen its tap opens
 * ([link]; null: none) or, with [login], the login prompt, and the number of grid columns it
 * covers ([span], at most a whole row).
 */
class ListItem(
    val title: String,
    val subtitle: String?,
    val link: String?,
    val span: Int,
    val login: Boolean = false
)
