package app.sponsorship2

import com.pritelor.core.model.ActionRequest
import app.schedule.model.ScheduledItem
import java.time.ZonedDateTime

/**
 * The id is an ActionRequest. Day and link may be null, and images may be empty.
 */
data class SponsorshipScheduleItem(
    override val id: ActionRequest,
    val images: List<Image>,
    val altText: String,
    val altTextColor: String,
    val link: String?,
    val color: String,
    override val day: ZonedDateTime?
) : ScheduledItem {

    /** The banner shows on the schedule at its day (a date-time); one without a day is no schedule item. */
    override val startTime: ZonedDateTime
        get() = requireNotNull(day) { "A sponsor banner on the schedule needs its day" }

    data class Image(
        val url: String,
        val width: Int,
        val height: Int
    )
}
