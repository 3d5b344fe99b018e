package sponsorship

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/** The row of a sponsor banner in a schedule list: its images, alt text, link and colours. */
data class SponsorshipListItem(
    val customId: Any,
    val startTime: ZonedDateTime?,
    val images: List<Image>,
    val altText: String,
    val altTextColor: String,
    val link: String?,
    val color: String
) : ListItem {

    data class Image(
        val url: String,
        val width: Int,
        val height: Int
    )
}
