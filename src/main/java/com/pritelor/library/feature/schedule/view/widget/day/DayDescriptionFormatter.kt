/*
 * Formats dates for the day strip. Weekday and day-of-month labels use fixed resource patterns,
 * while spoken descriptions use a pattern adapted to the default locale, and today's variant wraps
 * that pattern in a second resource string. All four formatters are built once in the constructor,
 * so a later locale change is not picked up.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import android.text.format.DateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import schedule2.R

open class DayDescriptionFormatter(context: Context) {

    protected val dayOfWeekFormatter: DateTimeFormatter =
        context.getString(R.string.dayOfWeekPattern).let { DateTimeFormatter.ofPattern(it) }

    protected val dayOfMonthFormatter: DateTimeFormatter =
        context.getString(R.string.dayOfMonthPattern).let { DateTimeFormatter.ofPattern(it) }

    protected val contentDescriptionFormatter: DateTimeFormatter =
        DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            context.getString(R.string.contentDescriptionPattern)
        ).let { DateTimeFormatter.ofPattern(it) }

    /**
     * The localized pattern is put into todayAudiblePattern with String.format and the result is
     * parsed again, so any text that resource adds must be valid DateTimeFormatter syntax or
     * construction throws.
     */
    protected val todayContentDescriptionFormatter: DateTimeFormatter =
        DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            context.getString(R.string.contentDescriptionPattern)
        ).let { pattern ->
            String.format(context.getString(R.string.todayAudiblePattern), pattern)
        }
            .let { DateTimeFormatter.ofPattern(it) }

    open fun describeDay(day: ZonedDateTime): String = day.format(contentDescriptionFormatter)
    open fun describeToday(day: ZonedDateTime): String = day.format(todayContentDescriptionFormatter)

    open fun formatDayOfMonth(day: ZonedDateTime): String = day.format(dayOfMonthFormatter)
    /**
     * Trailing dots are dropped, so an abbreviation such as "Mon." shows as "Mon".
     */
    open fun formatDayOfWeek(day: ZonedDateTime): String = day.format(dayOfWeekFormatter).trimEnd('.')
}
