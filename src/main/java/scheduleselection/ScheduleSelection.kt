package scheduleselection

/**
 * Where the schedule screen is: the selected [day], the page it is on ([pageEvent]; null: not
 * chosen yet), the moves to show now ([updates]) and the move the current page still has to make
 * to the selected day ([pendingPage]).
 */
data class ScheduleSelection(
    val day: SelectedDay,
    val pageEvent: ScheduleEvent.PageChanged? = null,
    val updates: List<ScheduleUpdate<ScheduleEvent>>? = null,
    val pendingPage: ScheduleEvent? = null
)
