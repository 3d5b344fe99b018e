/*
 * A sealed source type whose nested enum constants each carry a URL type string.
 */
package app.schedule.model

sealed interface ScheduleSource {
  val urlType: String

  enum class ScheduleSourceKind(
    override val urlType: String,
  ) : ScheduleSource {
    SCHEDULE("schedule"),
    MY_AGENDA("my_agenda"),
  }
}
