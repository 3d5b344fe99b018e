package sessiondata

import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/**
 * A session of the event database as the schedule and Discover read it; [categories] are its links
 * to the session and venue categories that the schedule's filters pick.
 */
data class SessionData(
    val id: String,
    val title: String,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val room: String?,
    val actions: List<ActionRequest>,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val categories: List<ActionRequest> = emptyList()
)
