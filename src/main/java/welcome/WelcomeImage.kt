package welcome

/**
 * Holds an image URL and its size, and only height is readable outside.
 */
data class WelcomeImage(
    val url: String,
    val height: Int,
    private val width: Int
)
