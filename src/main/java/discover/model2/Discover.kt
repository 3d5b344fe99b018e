/*
 * Snapshot of a Discover screen: named containers, load time and optional error.
 */
package discover.model2

import java.time.ZonedDateTime

data class Discover(
    val id: String = "",
    val name: String = "",
    val containers: List<DiscoverItem> = listOf(),
    val date: ZonedDateTime,
    val error: DiscoverError? = null
)
