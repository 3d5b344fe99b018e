package app.schedule.item

import app.schedule.model.SessionKey
import java.time.ZonedDateTime

/** The group of the items that start at [day] (a time slot of the schedule). */
data class DaySessionKey(override val day: ZonedDateTime) : SessionKey {
    override val title: String? get() = null
}

object SessionKeys {
    /** The group of items without a start time. */
    val NONE: SessionKey = object : SessionKey {
        override val day: ZonedDateTime? get() = null
        override val title: String? get() = null
    }
}
