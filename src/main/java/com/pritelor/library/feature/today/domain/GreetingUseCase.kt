package com.pritelor.library.feature.today.domain

import app.R
import com.pritelor.core.user.UserProvider
import com.pritelor.library.feature.today.data.TodayImageStore
import com.selbero.azimov.Controller
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * The Today header: a greeting for the part of the day with the signed-in user's first name, the
 * date, and the header picture of the Today service. A new item comes when the part of the day or
 * the day changes.
 */
class GreetingUseCase(
    private val userComponent: UserProvider,
    private val timeTracker: TimeTracker,
    private val todayImageStore: TodayImageStore,
    private val todayDomain: Flow<ZonedDateTime>
) {
    fun greeting(): Flow<GreetingItem> {
        var shownPart: DayPart? = null
        return todayDomain
            // Both checks run, so the tracker remembers every day it sees.
            .filter { time -> timeTracker.isNewDay(time) or (DayPart.of(time) != shownPart) }
            .map { time ->
                val dayPart = DayPart.of(time).also { shownPart = it }
                GreetingItem(
                    title = title(dayPart),
                    subtitle = time.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)),
                    imageUrl = todayImageStore.getImageUrl(dayPart)
                )
            }
    }

    private fun title(dayPart: DayPart): String {
        val context = Controller.getContext()
        val name = userComponent.user?.data?.optString("first_name").orEmpty().trim()
        val greeting = when (dayPart) {
            DayPart.MORNING -> if (name.isEmpty()) R.string.today_greeting_morning else R.string.today_greeting_morning_name
            DayPart.AFTERNOON -> if (name.isEmpty()) R.string.today_greeting_afternoon else R.string.today_greeting_afternoon_name
            DayPart.EVENING -> if (name.isEmpty()) R.string.today_greeting_evening else R.string.today_greeting_evening_name
        }
        return context.getString(greeting, name)
    }
}
