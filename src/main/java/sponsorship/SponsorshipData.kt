package sponsorship

import app.sponsorship2.SponsorshipScheduleItem
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import java.time.ZonedDateTime

/**
 * The event's sponsor banners, as the sponsorship service sends them and the local cache keeps them
 * (snake_case JSON). Every field has a default, so Gson fills a missing one with it.
 */
data class SponsorshipData(val banners: List<Banner> = emptyList()) {

    /** A banner: its pictures (by width), alt text, link, colours and when on the schedule it shows (ISO date-time). */
    data class Banner(
        val id: String = "",
        val images: List<Image> = emptyList(),
        val altText: String = "",
        val altTextColor: String = "",
        val link: String? = null,
        val color: String = "",
        val day: String? = null
    )

    data class Image(val url: String = "", val width: Int = 0, val height: Int = 0)

    /** The banners that have a time on the schedule, as schedule items. */
    fun scheduleItems(): List<SponsorshipScheduleItem> = banners.filter { it.day != null }.map { banner ->
        SponsorshipScheduleItem(
            id = ActionRequest(ActionTarget("sponsorship"), banner.id),
            images = banner.images.map { SponsorshipScheduleItem.Image(it.url, it.width, it.height) },
            altText = banner.altText,
            altTextColor = banner.altTextColor,
            link = banner.link,
            color = banner.color,
            day = ZonedDateTime.parse(banner.day)
        )
    }
}
