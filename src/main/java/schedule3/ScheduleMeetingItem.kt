/*
 * Holds a schedule meeting with an optional location. startTime simply returns start, and
 * withExtraData returns a copy in which only extraData is replaced, so the original item is left
 * unchanged.
 */
package schedule3

import app.schedule.model.ActionResult
import com.pritelor.core.model.ActionRequest
import extras.ExtraDataSession
import java.time.ZonedDateTime

data class ScheduleMeetingItem(
    override val id: ActionRequest,
    override val name: String,
    override val start: ZonedDateTime,
    override val end: ZonedDateTime,
    override val day: ZonedDateTime,
    val location: String?,
    override val extraData: Map<String, Any?>? = null
) : ActionResult, ExtraDataSession {

    override val startTime: ZonedDateTime get() = start

    override fun withExtraData(extraData: Map<String, Any?>?): ExtraDataSession {
        return this.copy(extraData = extraData)
    }
}
