package com.pritelor.library.feature.today.domain

import app.R
import app.schedule.model.ActionResult
import app.schedule.model.AuthenticationState
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule2.ScheduleConfig
import app.schedule3.AuthUseCase
import app.schedule3.SessionsSource
import app.schedule3.privateSessionTarget
import com.selbero.azimov.Controller
import extradata.ExtraDataSourceProvider
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.ObservableTransformer
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.reactive.asFlow
import todaycards.DaySessionGroup
import todaycards.EmptySessionItem

/**
 * The Today list: today's items that have not ended yet, in one section for the day (the schedule's
 * time zone), or an "empty day" row when nothing is left. The user's own agenda items are listed
 * only while the user is signed in.
 */
class ListUseCase(
    private val timeTracker: TimeTracker,
    private val repository: AuthUseCase,
    private val filteredSessions: SessionsSource,
    private val extraSource: ExtraDataSourceProvider,
    private val scheduleConfig: ScheduleConfig,
    private val todayDomain: Flow<ZonedDateTime>
) {
    /** [actionUseCase] gives the items their actions' states. */
    fun groupedItems(
        actionUseCase: ObservableTransformer<List<ActionResult>, List<ActionResult>>
    ): Flow<Map<SessionKey, List<ScheduledItem>>> {
        val sessions = filteredSessions.getSessions()
            .compose(extraSource)
            .compose(actionUseCase)
            .toFlowable(BackpressureStrategy.LATEST)
            .asFlow()
        var section: DaySessionGroup? = null
        return combine(sessions, todayDomain) { items, time ->
            val zone = scheduleConfig.timeZone()
            val now = time.withZoneSameInstant(zone)
            val dayStart = now.toLocalDate().atStartOfDay(zone)
            // The section is made again only when a new day has begun.
            val day = section.takeUnless { timeTracker.isNewDay(now) }
                ?: DaySessionGroup(Controller.getContext().getString(R.string.today_list_title), dayStart)
                    .also { section = it }
            val signedIn = repository.authState() == AuthenticationState.AUTHENTICATED
            val left: List<ScheduledItem> = items
                .filter { it.start < dayStart.plusDays(1) && it.end > now }
                .filter { signedIn || it.id.target != privateSessionTarget() }
                .sortedBy { it.start }
            val rows = left.ifEmpty {
                listOf(EmptySessionItem(Controller.getContext().getString(R.string.today_list_empty), dayStart))
            }
            mapOf<SessionKey, List<ScheduledItem>>(day to rows)
        }.distinctUntilChanged()
    }
}
