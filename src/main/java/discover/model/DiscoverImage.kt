/*
 * Image URL with integer width and height; toString labels it DiscoverImageDTO.
 */
package discover.model

data class DiscoverImage(
    val url: String,
    val width: Int,
    val height: Int
) {
    override fun toString(): String = "DiscoverImageDTO(url=$url, width=$width, height=$height)"
}
