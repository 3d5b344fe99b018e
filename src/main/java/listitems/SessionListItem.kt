/*
 * Gives a session row both list interfaces. The constructor fields satisfy DiscoverListItem, and
 * each SessionItem member below is a getter over one of those fields, so both views of a row read
 * the same values.
 */
package listitems

import actions.Action
import actions.ActionType
import app.schedule.model.ScheduleItem
import com.pritelor.core.model.ActionRequest
import items.SessionItem
import sessionitems.Session
import java.time.ZonedDateTime

/** The row of one session under its [section] header. */
data class SessionListItem(
    override val event: Session,
    override val title: String,
    override val subtitle: String?,
    override val startDate: ZonedDateTime,
    override val endDate: ZonedDateTime,
    override val time: String?,
    override val thumbnailUrl: String?,
    override val actions: Map<ActionType, Action>,
    override val rowData: Map<String, Any>?,
    val section: ScheduleItem,
) : DiscoverListItem, SessionItem {
    // What the schedule screen's session row (SessionViewHolder) reads, under its names.
    override val id: ActionRequest get() = event.id
    override val timeDisplay: String? get() = time
    override val timeStart: ZonedDateTime get() = startDate
    override val timeStop: ZonedDateTime get() = endDate
    /**
     * The venue is the only SessionItem value taken from the session itself rather than from a
     * constructor field.
     */
    override val venue: String? get() = event.location
    override val extraData: Map<String, Any>? get() = rowData
    override val pictureUrl: String? get() = thumbnailUrl
}
