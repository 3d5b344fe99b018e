package todaycards

import app.schedule.model.SessionKey
import java.time.ZonedDateTime

/** The section of the Today list that holds one day's items. */
data class DaySessionGroup(override val title: String, override val day: ZonedDateTime) : SessionKey
