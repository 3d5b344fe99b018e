/*
 * Contract for turning an event's start and end, or a ready string, into display text.
 */
package app.eventtime

import java.time.ZonedDateTime

interface EventTimeFormatter
{
    fun format2(start: ZonedDateTime?, end: ZonedDateTime?, formatted: String?): String
}
