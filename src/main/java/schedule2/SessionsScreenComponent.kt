package schedule2

import app.schedule.list.ItemDelegate
import ui.emptystate.EmptyViewContract

/** Screen side of the session lists ("/sessions"): the look, row factories and empty view of the schedule screen. */
open class SessionsScreenComponent(protected val scheduleScreen: ScheduleScreenComponent) {
    open fun theme(): styling.Theme = scheduleScreen.theme

    open fun adapterSettings(): List<ItemDelegate> = scheduleScreen.listItemDependencies()

    open fun emptyViewContract(): EmptyViewContract = scheduleScreen.emptyViewContract()
}
