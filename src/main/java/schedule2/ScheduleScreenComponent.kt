package schedule2

/** Screen side of the schedule: the route that opens the schedule screen. */
interface ScheduleScreenComponent {
    /** Route of the schedule screen. */
    val path: String
}
