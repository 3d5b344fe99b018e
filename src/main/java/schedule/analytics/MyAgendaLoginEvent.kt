/*
 * Analytics event for a My Agenda login click, carrying no params.
 */
package schedule.analytics

import analytics.AnalyticsEvent

internal class MyAgendaLoginEvent : AnalyticsEvent {
    override val name: String = "my_agenda_login_click.v1"
    override val params: Map<String, Any?> = emptyMap()
}
