package schedulemodel

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/**
 * One row of a schedule page: its list row [item], the [key] it is known by (the schedule item or
 * the group of a header) and the day [date] it is listed under (null: under no day).
 */
data class CarouselContainer(
    val key: Any,
    val date: ZonedDateTime?,
    val item: ListItem
)
