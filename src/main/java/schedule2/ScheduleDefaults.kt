package schedule2

/** Defaults of the schedule settings when the event config has none. */
object ScheduleDefaults {
    /** The two pages the schedule falls back to as well: the schedule and My Agenda. */
    const val schedulePages: String = """["schedule", "my_agenda"]"""

    const val actionBarLayout: String = "default"
}
