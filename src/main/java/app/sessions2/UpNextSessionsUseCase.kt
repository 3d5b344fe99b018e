/*
 * Produces up-next sessions for today or tomorrow as a Flow. getUpNext turns the timeframe into a
 * start and stop window in the configured zone. sessionsForRange then loads all items and keeps
 * those overlapping the window. It runs them through the extra-data, actions and up-next filter
 * transformers in that order, then groups the result by a key from the session grouper. The Rx
 * stream becomes a Flow only at the final step.
 */
package app.sessions2

import app.actions.scan.ActionUseCase
import app.schedule.model.ActionResult
import app.schedule.model.IdentifiedTimedItem
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule2.ScheduleConfig
import app.schedule3.SessionGrouper
import app.upnext.UpNextSessions
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import usecase.AllSessionsUseCase
import extradata.ExtraDataSourceProvider
import usecase.UpNextFilter

open class UpNextSessionsUseCase(
    private val config: ScheduleConfig,
    private val sessionsUseCase: AllSessionsUseCase,
    private val upNextFilter: UpNextFilter,
    private val extraDataUseCase: ExtraDataSourceProvider,
    private val actionsUseCase: ActionUseCase<ActionResult>
) : UpNextSource {


    override fun getUpNext(timeframe: UpNextTimeframe, limit: Int?, time: ZonedDateTime?): Flow<UpNextSessions> {
        val zone = config.resolveTimeZone()

        // A null time means the current instant. Either way it is shifted into the configured
        // zone, so midnights below fall in that zone.
        val nowDate = (time ?: ZonedDateTime.now()).withZoneSameInstant(zone)

        val (timeStart, timeStop) = when (timeframe) {
            // TODAY runs from now to the next midnight; for example, 15:30 on day N gives a window
            // from 15:30 on day N to 00:00 on day N+1.
            UpNextTimeframe.TODAY -> nowDate to nowDate.plusDays(1).truncatedTo(ChronoUnit.DAYS)
            // TOMORROW spans one full calendar day, from the next midnight to the midnight after
            // it.
            UpNextTimeframe.TOMORROW -> nowDate.plusDays(1).truncatedTo(ChronoUnit.DAYS).let { it to it.plusDays(1).truncatedTo(ChronoUnit.DAYS) }
        }

        val upNextTimeRange = UpNextTimeRange(timeStart, timeStop)

        return sessionsForRange(upNextTimeRange, limit)
    }

    /**
     * The lower bound passed to the filter is the start of the range's first day. So for TODAY, a
     * session that began earlier today but still runs past now is kept.
     */
    open fun sessionsForRange(range: UpNextTimeRange, limit: Int?): Flow<UpNextSessions> =

        sessionsUseCase.getAllItems()
                .map { sessions -> filterSessionsInRange(range.timeStart.truncatedTo(ChronoUnit.DAYS), range, sessions) }
                .compose(extraDataUseCase)
                .compose(actionsUseCase)
                .compose(upNextFilter)
                .map { sessions -> groupSessionsByKey(limit, this, sessions) }
                .asFlow()

    // Keeps sessions that start on or after the range's day, start before its end and end after its start.
    private fun filterSessionsInRange(timeStart: ZonedDateTime, range: UpNextTimeRange, sessions: List<ActionResult>): List<ActionResult> =
        sessions.filter { tw -> tw.start >= timeStart && tw.start < range.timeStop && tw.end > range.timeStart }

    private fun groupSessionsByKey(
        limit: Int?,
        sessionUseCase: UpNextSessionsUseCase,
        els: List<ScheduledItem>
    ): UpNextSessions {
        // IdentifiedTimedItem entries are dropped before counting and grouping.
        val filterSessions = els.filterNot { tw -> tw is IdentifiedTimedItem }

        // total counts every remaining item even when limit trims the grouped output; for example,
        // 12 items with limit 5 give total 12 and five grouped items.
        val total = filterSessions.size

        val keySelector = sessionUseCase.sessionGrouper.getKeySelector()

        // LinkedHashMap keeps the groups in the order their keys first appear.
        val map = LinkedHashMap<SessionKey, MutableList<ScheduledItem>>()

        if (limit == null)
            filterSessions.forEach { session ->
                val key = keySelector(session)
                // The first item for a key creates its list; later items append to it.
                map[key]?.add(session) ?: run { map[key] = mutableListOf(session) }
            }
        else
            filterSessions.take(limit).forEach { session ->
                val key = keySelector(session)
                map[key]?.add(session) ?: run { map[key] = mutableListOf(session) }
            }
        return UpNextSessions(total, map)
    }

    data class UpNextTimeRange(val timeStart: ZonedDateTime, val timeStop: ZonedDateTime)

    private val sessionGrouper = SessionGrouper()
}
