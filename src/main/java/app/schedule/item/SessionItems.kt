/*
 * Holds a schedule session, split by marker interface into the event's public sessions and the
 * user's private agenda items. Both data classes take the same fields and expose their action as
 * the ActionResult id and their start as startTime. PrivateSessionItem also implements Session,
 * where requests serve as the session's actions.
 */
package app.schedule.item

import app.schedule.model.ActionResult
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime
import sessionitems.Session

/** A session of the event's schedule. */
interface PublicSession : ActionResult

/** A session of the user's own agenda. */
interface PrivateSession : ActionResult

data class PublicSessionItem(
    val action: ActionRequest,
    override val name: String,
    override val day: ZonedDateTime,
    override val start: ZonedDateTime,
    override val end: ZonedDateTime,
    val location: String?,
    val requests: List<ActionRequest>,
    val category: String?,
    val subtitle: String?,
    val track: String?
) : PublicSession {
    override val id: ActionRequest get() = action
    override val startTime: ZonedDateTime get() = start
}

data class PrivateSessionItem(
    val action: ActionRequest,
    override val name: String,
    override val day: ZonedDateTime,
    override val start: ZonedDateTime,
    override val end: ZonedDateTime,
    override val location: String?,
    val requests: List<ActionRequest>,
    val category: String?,
    override val subtitle: String?,
    val track: String?
) : PrivateSession, Session {
    override val id: ActionRequest get() = action
    override val startTime: ZonedDateTime get() = start

    // A session row shows it as it shows the event's sessions.
    override val actions: List<ActionRequest> get() = requests
    /**
     * Private agenda items carry no description or image, so a Session reader always gets null for
     * both.
     */
    override val description: String? get() = null
    override val imageUrl: String? get() = null
}
