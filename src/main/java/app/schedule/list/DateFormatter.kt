package app.schedule.list

import android.content.Context
import app.eventtime.DefaultDateTimeFormatter
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Date and time texts of the schedule lists, in the schedule's time zone. Every method but
 * [sessionTimeDate] returns the visible text first and the text read out by accessibility services second.
 */
open class DateFormatter(
    context: Context,
    zoneId: ZoneId
) : DefaultDateTimeFormatter(context, zoneId.id) {

    /** The date of a day, as shown in section headers. */
    open fun format(date: ZonedDateTime?): Pair<String, String> = formatDate(date)

    open fun formatSection(date: ZonedDateTime?): Pair<String, String> = formatDate(date)

    open fun formatDay(day: ZonedDateTime?): Pair<String, String> = formatDate(day)

    /** The time range from [start] to [end]. */
    open fun format(start: ZonedDateTime?, end: ZonedDateTime?): Pair<String, String> =
        formatTimeRange(start, end)

    open fun formatRange(start: ZonedDateTime?, end: ZonedDateTime?): Pair<String, String> =
        formatTimeRange(start, end)

    /** The time range followed by the date of [start]: the read-out text first, the visible text second. */
    open fun sessionTimeDate(start: ZonedDateTime?, end: ZonedDateTime?): Pair<String, String> =
        formatTimeRangeWithDate(start, start, end).let { (text, description) -> description to text }
}

/** The visible text of a formatted pair. */
fun Pair<String, String>.toText(): String = first
