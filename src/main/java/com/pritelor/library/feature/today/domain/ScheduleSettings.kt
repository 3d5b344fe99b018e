package com.pritelor.library.feature.today.domain

import app.schedule.model.ActionResult
import app.schedule2.ScheduleConfig
import app.schedule3.SessionsSource
import extradata.ExtraDataSourceProvider
import io.reactivex.rxjava3.core.BackpressureStrategy
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow

/**
 * Today's part of the schedule: the items of the schedule's sources, with their extra data, that
 * take place on the current day of the schedule's time zone and have not ended yet, in order of
 * start.
 */
class ScheduleSettings(
    private val repository: SessionsSource,
    private val filteredSessions: ExtraDataSourceProvider,
    private val scheduleConfig: ScheduleConfig,
    private val todayDomain: Flow<ZonedDateTime>
) {
    /** Today's items that have not ended; again whenever the items change and at every tick. */
    fun todaySessions(): Flow<List<ActionResult>> {
        val sessions = repository.getSessions()
            .compose(filteredSessions)
            .toFlowable(BackpressureStrategy.LATEST)
            .asFlow()
        return combine(sessions, todayDomain) { items, time ->
            val zone = scheduleConfig.timeZone()
            val now = time.withZoneSameInstant(zone)
            val dayEnd = now.toLocalDate().plusDays(1).atStartOfDay(zone)
            items.filter { it.start < dayEnd && it.end > now }.sortedBy { it.start }
        }
    }
}
