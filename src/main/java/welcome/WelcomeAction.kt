/*
 * Holds a deep-link string together with the text shown for it.
 */
package welcome

data class WelcomeAction(
    val deepLink: String,
    val text: String
)
