package app.schedule.item

import app.schedule.model.AuthenticationState
import app.schedule.model.ScheduleAgenda
import app.schedule.model.ScheduleSource
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule3.AuthStateProvider

/**
 * A built schedule page: its items by group, the page it is, and the filter shown on it.
 * [kind] is the user's sign-in state when the page was built (My Agenda asks to sign in).
 */
data class ScheduleAgendaItem(
    override val title: String,
    val scheduleMap: Map<SessionKey, List<ScheduledItem>>,
    val pageType: ScheduleSource,
    val filterName: String?,
    override val kind: AuthenticationState = AuthStateProvider().getAuthState()
) : ScheduleAgenda {
    override val source: ScheduleSource get() = pageType
    override val itemsByDay: Map<SessionKey, List<ScheduledItem>> get() = scheduleMap
    override val name: String get() = filterName ?: title
}
