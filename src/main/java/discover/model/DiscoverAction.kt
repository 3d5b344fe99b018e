/*
 * Title and link pair; toString labels it DiscoverActionDTO.
 */
package discover.model

data class DiscoverAction(
    val title: String,
    val link: String
) {
    override fun toString(): String = "DiscoverActionDTO(title=$title, link=$link)"
}
