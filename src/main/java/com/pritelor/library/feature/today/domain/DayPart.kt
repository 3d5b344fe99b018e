package com.pritelor.library.feature.today.domain

import java.time.ZonedDateTime

/** Part of the day that the Today greeting and its header picture follow. */
enum class DayPart(val key: String) {
    MORNING("morning"),
    AFTERNOON("afternoon"),
    EVENING("evening");

    companion object {
        /** Morning until noon, afternoon until 18:00, evening after that. */
        fun of(time: ZonedDateTime): DayPart = when (time.hour) {
            in 0..11 -> MORNING
            in 12..17 -> AFTERNOON
            else -> EVENING
        }
    }
}
