/*
 * Inserts DayGroupHeader items that mark spans where only context items run after a group's
 * regular sessions, when agenda gaps are enabled. augmentSchedule walks the list once and treats
 * items with the same start time as a group. It keeps the group's state in Ref boxes, which
 * addDayGroup reads and resets when the group closes. Each header goes to a recorded position,
 * shifted by the number of headers already inserted.
 */
package app.schedule3

import app.schedule.item.DayGroupHeader
import app.schedule.item.PrivateSession
import app.schedule.item.PublicSession
import app.schedule.model.ActionResult
import app.schedule.model.FilteredScheduleItem
import app.schedule.model.ScheduledItem
import app.schedule.usecase.Augmenter
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

internal class ScheduleAugmenter(
    private val config: ScheduleConfig
) : Augmenter {
    override fun apply(upstream: Observable<List<ScheduledItem>>): ObservableSource<List<ScheduledItem>> {
        // When gaps are hidden, the stream is returned untouched and no list is scanned.
        if (!config.isAgendaGapsVisible) {
            return upstream
        }
        return upstream.map { scheduleList -> augmentSchedule(scheduleList) }
    }

    private fun augmentSchedule(scheduleList: List<ScheduledItem>): MutableList<ScheduledItem> {
        val result = ArrayList<ScheduledItem>()
        val pending = Ref.IntRef()
        val dayStart = Ref.ObjectRef<ZonedDateTime?>()
        val firstStart = Ref.ObjectRef<ZonedDateTime?>()
        val lastEnd = Ref.ObjectRef<ZonedDateTime?>()
        // Counts regular items whose start time equals the group's start; a group with none gets
        // no header.
        val sessionsInDay = Ref.IntRef()
        // Position of the first recorded context item in the current group, taken as its index in
        // the input list.
        var insertIndex = Ref.IntRef()
        var plainEnd = Ref.ObjectRef<ZonedDateTime?>()
        var headerStart = Ref.ObjectRef<ZonedDateTime?>()
        var contextItem = false
        // Ends of context items that start at or after the latest regular end in the group.
        val dayEnds = ArrayList<ZonedDateTime>()
        var index = 0
        // sessionCount counts every timed regular or context item and contextCount only the
        // context ones, so their difference is the number of regular items.
        var sessionCount = 0
        var contextCount = 0

        while (index < scheduleList.size) {
            var item = scheduleList[index++]
            
            // Items without a start time are passed through unchanged
            if (item.startTime == null) {
                result.add(item)
                continue
            }

            if (dayStart.element == null) {
                dayStart.element = item.startTime
            }

            val isContext: Boolean
            val temporalItem: ActionResult

            if (item is ActionResult) {
                isContext = false
                temporalItem = item
                if (item.startTime == dayStart.element)
                    sessionsInDay.element++
            } else if (item is FilteredScheduleItem) {
                val wrapped = item.scheduleItem
                // Only wrapped temporal items other than sessions count as context items
                if (wrapped is PrivateSession || wrapped is PublicSession || wrapped !is ActionResult) {
                    result.add(item)
                    continue
                }
                isContext = true
                temporalItem = wrapped
                contextCount++
            } else {
                result.add(item)
                continue
            }

            sessionCount++
            val itemStart = item.startTime
            // A new start time closes the current group, which ends at the earlier of this item's
            // start and the group's latest end (or headerStart when set).
            if (itemStart != dayStart.element) {
                val candidateEnd = headerStart.element ?: lastEnd.element ?: itemStart
                val dayEnd = if (temporalItem.start.isBefore(candidateEnd)) temporalItem.start else candidateEnd

                addDayGroup(
                    sessionsInDay,
                    dayEnds,
                    plainEnd,
                    firstStart,
                    result,
                    insertIndex,
                    pending,
                    headerStart,
                    dayStart.element,
                    dayEnd
                )
                firstStart.element = null
                lastEnd.element = null
                sessionsInDay.element = if (isContext) 0 else 1
                dayStart.element = itemStart
            } else {
                /**
                 * If we changed from a context item back to a regular item
                 */
                if (contextItem && !isContext) {
                    // A run of context items followed by a regular item with the same start closes
                    // a group there, ending at the regular item's start.
                    addDayGroup(
                        sessionsInDay,
                        dayEnds,
                        plainEnd,
                        firstStart,
                        result,
                        insertIndex,
                        pending,
                        headerStart,
                        dayStart.element,
                        temporalItem.start
                    )
                }
            }

            if (firstStart.element == null) {
                firstStart.element = temporalItem.start
            }

            if (lastEnd.element == null || temporalItem.end.isAfter(lastEnd.element)) {
                lastEnd.element = temporalItem.end
            }

            if (!isContext) {
                if (plainEnd.element == null || temporalItem.end.isAfter(plainEnd.element!!)) {
                    plainEnd.element = temporalItem.end
                }
                result.add(item)
                // contextItem remembers whether the previous counted item was a context item, so a
                // switch back to a regular item can close a group.
                contextItem = isContext
            } else {
                /**
                 * A context item that starts before the last regular item ends is not counted
                 */
                if (plainEnd.element != null && temporalItem.start.isBefore(plainEnd.element!!)) {
                    result.add(item)
                } else {
                    if (dayEnds.size == 0) {
                        // Only the first qualifying context item of a group fixes the insert
                        // position; later ones just add their ends.
                        insertIndex.element = index - 1
                    }
                    dayEnds.add(temporalItem.end)
                    result.add(item)
                    contextItem = isContext
                }
            }
        }


        // The last group is flushed only if at least one regular item was seen; its end falls back
        // to the latest end, then to the group's start.
        if (sessionCount != contextCount) {
            val dayEnd = headerStart.element ?: lastEnd.element ?: dayStart.element
            addDayGroup(
                sessionsInDay,
                dayEnds,
                plainEnd,
                firstStart,
                result,
                insertIndex,
                pending,
                headerStart,
                dayStart.element,
                dayEnd
            )
        }

        return result
    }

    private fun addDayGroup(
        sessionsInDay: Ref.IntRef,
        dayEnds: MutableList<ZonedDateTime>,
        plainEnd: Ref.ObjectRef<ZonedDateTime?>,
        firstStart: Ref.ObjectRef<ZonedDateTime?>,
        result: MutableList<ScheduledItem>,
        insertIndex: Ref.IntRef,
        pending: Ref.IntRef,
        headerStart: Ref.ObjectRef<ZonedDateTime?>,
        dayStart: ZonedDateTime?,
        dayEnd: ZonedDateTime?
    ) {
        // All guards must hold: both bounds known, a regular item at the group's start, and at
        // least one recorded context end.
        if (dayStart != null && dayEnd != null && sessionsInDay.element > 0 && dayEnds.size > 0) {
            // The header starts at the latest regular end, falling back to the group's first start
            // and then to its start time.
            val agendaEnd = plainEnd.element ?: firstStart.element ?: dayStart
            // Only context items ending by dayEnd count; for plainEnd 10:00, dayEnd 12:00 and
            // dayEnds [11:00, 12:30], ends is [11:00] and the header spans 10:00 to 12:00 with a
            // count of 1.
            val ends = dayEnds.filter { !it.isAfter(dayEnd) }
            val agendaEndAfter = dayEnd.isAfter(agendaEnd)
            if (ends.isNotEmpty() && agendaEndAfter) {
                val action = ActionRequest(
                    dayGroupTarget(),
                    agendaEnd.toOffsetDateTime().toString() + "-" + dayEnd.toOffsetDateTime()
                )
                result.add(
                    insertIndex.element + pending.element,
                    DayGroupHeader(
                        action,
                        null,
                        dayStart,
                        agendaEnd,
                        dayEnd,
                        ends.size
                    )
                )
                pending.element++
            }
        }

        // The reset runs whether or not a header was added, so context ends never carry into the
        // next group.
        resetDayGroup(plainEnd, headerStart, dayEnds)
    }

    private fun resetDayGroup(
        plainEnd: Ref.ObjectRef<ZonedDateTime?>,
        headerStart: Ref.ObjectRef<ZonedDateTime?>,
        dayEnds: MutableList<ZonedDateTime>
    ) {
        plainEnd.element = null
        headerStart.element = null
        dayEnds.clear()
    }
}
