package scheduleintent

import actions.Action
import app.schedule.model.AuthenticationState
import java.time.ZonedDateTime
import scheduleselection.ScheduleEvent

/** What the schedule screen asks its view model to do. */
sealed class MviScheduleIntent : mvi.Action {

    /** Load the days and pages (and again whenever the schedule's items change). */
    object Load : MviScheduleIntent()

    /** The page, the day or a page's row changed ([event]). */
    data class PositionChanged(val event: ScheduleEvent) : MviScheduleIntent()

    /** A page was scrolled to the rows of the day of [date]. */
    data class Scrolled(val date: ZonedDateTime) : MviScheduleIntent()

    /** The sign-in asked for from My Agenda moved to [state]. */
    data class ScheduleAuthIntent(val state: AuthenticationState) : MviScheduleIntent()

    /** An action of a row was tapped. */
    data class ActionRequested(val action: Action) : MviScheduleIntent()

    /** The take-over of [action] ended with [result]. */
    data class ActionClicked(val action: Action, val result: Action) : MviScheduleIntent()
}
