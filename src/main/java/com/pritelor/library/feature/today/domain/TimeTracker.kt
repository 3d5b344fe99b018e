package com.pritelor.library.feature.today.domain

import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * The time as one use case sees it: the current time, and the day the use case last handled, so
 * that it can tell when a new day has begun. Each use case has its own tracker.
 */
class TimeTracker {
    @Volatile
    private var day: LocalDate? = null

    fun now(): ZonedDateTime = ZonedDateTime.now()

    /** True (and [time]'s day is remembered) when [time] falls on another day than the last one. */
    fun isNewDay(time: ZonedDateTime): Boolean {
        val today = time.toLocalDate()
        if (today == day) return false
        day = today
        return true
    }
}
