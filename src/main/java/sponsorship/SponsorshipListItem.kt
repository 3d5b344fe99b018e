package sponsorship

import app.schedule.list.ListItem
import models.StringModel
import java.time.ZonedDateTime

/**
 * The row of a sponsor banner in a schedule list: its images, alt text, link and colours. As an
 * image model it gives the URL of the narrowest image at least as wide as the view (else the widest).
 */
data class SponsorshipListItem(
    val customId: Any,
    val startTime: ZonedDateTime?,
    val images: List<Image>,
    val altText: String,
    val altTextColor: String,
    val link: String?,
    val color: String
) : ListItem, StringModel {

    private fun imagesForWidth(width: Int): List<Image> {
        val byWidth = images.sortedBy { it.width }
        val best = byWidth.firstOrNull { it.width >= width } ?: byWidth.lastOrNull()
        return listOfNotNull(best) + byWidth.filter { it !== best }
    }

    override fun urlForWidth(width: Int): String? = imagesForWidth(width).firstOrNull()?.url

    override fun alternateUrlsForWidth(width: Int): List<String>? = imagesForWidth(width).drop(1).map { it.url }

    data class Image(
        val url: String,
        val width: Int,
        val height: Int
    )
}
