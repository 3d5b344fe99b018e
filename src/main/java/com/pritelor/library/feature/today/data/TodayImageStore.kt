package com.pritelor.library.feature.today.data

import com.pritelor.library.feature.today.domain.DayPart

/** Pictures of the Today greeting header, one per part of the day. */
interface TodayImageStore {
    /** URL of the picture for [dayPart], or null when the service has none. */
    suspend fun getImageUrl(dayPart: DayPart): String?
}
