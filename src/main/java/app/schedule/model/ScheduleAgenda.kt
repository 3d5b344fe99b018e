/*
 * An agenda with its source, title, name, authentication state and items grouped by SessionKey.
 */
package app.schedule.model

interface ScheduleAgenda {
  val source: ScheduleSource
  val title: String
  val itemsByDay: Map<SessionKey, List<ScheduledItem>>
  val kind: app.schedule.model.AuthenticationState
  val name: String
}
