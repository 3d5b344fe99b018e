/*
 * Named screen of containers; toString prints each container through its own override.
 */
package discover.model

data class DiscoverScreen(
    val id: String,
    val name: String,
    val containers: List<DiscoverContainer>
) {
    override fun toString(): String = "DiscoverScreenDTO(id=$id, name=$name, containers=$containers)"
}
