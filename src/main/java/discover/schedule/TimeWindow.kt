/*
 * Adds zoned start and end date-times to DateSpan.
 */
package discover.schedule

import java.time.ZonedDateTime

interface TimeWindow : DateSpan {
    val start: ZonedDateTime
    val end: ZonedDateTime
}
