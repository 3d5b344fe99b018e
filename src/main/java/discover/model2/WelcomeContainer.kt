/*
 * Welcome banner in a Discover list with subtitle, background colour, one action and an image.
 */
package discover.model2

import home.HomeSection

data class WelcomeContainer(
    val id: String,
    override val sortOrder: Int,
    val title: String,
    override val type: HomeSection,
    val subtitle: String,
    val bgColor: String,
    val action: WelcomeAction,
    val image: WelcomeImage
) : DiscoverItem {
    /**
     * The link is a plain String, unlike the Uri held by recommendations.
     */
    data class WelcomeAction(
        val text: String,
        val link: String
    )

    data class WelcomeImage(val url: String, val height: Int, val width: Int)
}
