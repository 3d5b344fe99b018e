package app.schedule.session

import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/** A public or private session row as the schedule pages read it. */
data class SessionData(
    val id: String,
    val title: String,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val location: String?,
    val requests: List<ActionRequest>,
    val category: String?,
    val subtitle: String?,
    val track: String?
)
