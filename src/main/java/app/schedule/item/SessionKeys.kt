package app.schedule.item

import app.schedule.model.SessionKey
import java.time.ZonedDateTime

/** The group of the items that start on the calendar day of [day] (the first item's start): keys of one day are equal. */
class DaySessionKey(override val day: ZonedDateTime) : SessionKey {
    override val title: String? get() = null

    override fun equals(other: Any?): Boolean = other is DaySessionKey && other.day.toLocalDate() == day.toLocalDate()

    override fun hashCode(): Int = day.toLocalDate().hashCode()
}

object SessionKeys {
    /** The group of items without a start time. */
    val NONE: SessionKey = object : SessionKey {
        override val day: ZonedDateTime? get() = null
        override val title: String? get() = null
    }
}
