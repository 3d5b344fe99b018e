package app.schedule.model

import java.time.ZonedDateTime

/** The group a schedule item is listed under (a time slot, or none); [title] null: no own title. */
interface SessionKey {
    val day: ZonedDateTime?
    val title: String?
}
