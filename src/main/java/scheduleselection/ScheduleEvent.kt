package scheduleselection

import java.time.ZonedDateTime

/** A change of what the schedule screen shows: its page, its day, or the item its page is at. */
sealed class ScheduleEvent {
    /** The pager moved to page [position]; [dayId] is the day selected then. */
    data class PageChanged(val position: Int?, val dayId: String?) : ScheduleEvent()

    /** Day [position] of the day selector was picked. */
    data class DaySelected(val position: Int, val date: ZonedDateTime) : ScheduleEvent()

    /** A page moved to its row [position] (the first row of a day). */
    data class ItemChanged(val position: Int?) : ScheduleEvent()
}

/** The selected day of the day selector: its [id] (the ISO date), its start and its [position]. */
data class SelectedDay(val id: String, val date: ZonedDateTime, val position: Int)

/** An [event] to show, with or without a smooth scroll. */
data class ScheduleUpdate<out T>(val event: T, val smoothScroll: Boolean)
