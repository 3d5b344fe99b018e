package sessionitems

import app.schedule.model.ActionResult
import com.pritelor.core.model.ActionRequest
import extras.ExtraDataSession
import filter.MultiItemFilterable
import java.time.ZonedDateTime

/** A session as a schedule item. */
interface Session : ActionResult {
    val location: String?
    val actions: List<ActionRequest>
    val subtitle: String?
    val description: String?
    val imageUrl: String?
}

/**
 * A session placed in the schedule's time zone, with the extra data features add to it and its
 * links to categories ([childItems]) that the schedule's filters check.
 */
data class ScheduledSession(
    val request: ActionRequest,
    override val name: String,
    val dayTime: ZonedDateTime,
    override val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    override val location: String?,
    override val actions: List<ActionRequest>,
    override val subtitle: String?,
    override val description: String?,
    override val imageUrl: String?,
    override val extraData: Map<String, Any?>? = null,
    override val childItems: List<ActionRequest> = emptyList()
) : Session, ExtraDataSession, MultiItemFilterable {
    override val id: ActionRequest get() = request
    override val day: ZonedDateTime get() = dayTime
    override val start: ZonedDateTime get() = startTime
    override val end: ZonedDateTime get() = endTime

    override fun withExtraData(extraData: Map<String, Any?>?): ExtraDataSession = copy(extraData = extraData)
}
