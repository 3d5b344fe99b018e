package localdata

/**
 * The columns a session is read with from the schedule database's event table joined with venue,
 * in the order readers take them: serial, name, start, end, room, subtitle, description. Start and
 * end are "yyyy-MM-dd HH:mm:ss" in UTC.
 */
object EventColumns {
    fun columns(): Array<String> = arrayOf(
        "event.serial",
        "event.name",
        "event.time_start",
        "event.time_stop",
        "venue.name",
        "event.subtitle",
        "event.description"
    )
}
