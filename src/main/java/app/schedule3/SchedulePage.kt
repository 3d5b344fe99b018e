/*
 * Builds one schedule page by passing the item stream through its filter, augmenter and grouper in
 * turn, then wrapping the grouped map with the page's title, type and filter name.
 */
package app.schedule3

import app.schedule.item.ScheduleAgendaItem
import app.schedule.model.ScheduleAgenda
import app.schedule.model.ScheduleSource
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule.usecase.Augmenter
import app.schedule.usecase.Grouper
import app.schedule.usecase.Page
import app.schedule.usecase.ScheduleFilter
import io.reactivex.rxjava3.core.Observable

internal open class SchedulePage(
    open val title: String,
    open val filter: ScheduleFilter,
    open val augmenter: Augmenter,
    open val grouper: Grouper,
    override val pageType: ScheduleSource = ScheduleSource.ScheduleSourceKind.SCHEDULE
) : Page {
    /**
     * Read from the filter each time a page is built.
     */
    open val filterName: String?
        get() = filter.getFilterName()

    override fun apply(upstream: Observable<List<ScheduledItem>>): Observable<ScheduleAgenda> {
        // The order matters: the augmenter sees only filtered items, and any headers it inserts
        // are grouped along with the sessions.
        return upstream.compose(filter)
            .compose(augmenter)
            .compose(grouper)
            .map { scheduleMap -> buildPage(scheduleMap) }
    }

    protected open fun buildPage(scheduleMap: Map<SessionKey, List<ScheduledItem>>): ScheduleAgenda {
        return ScheduleAgendaItem(
            title = title,
            scheduleMap = scheduleMap,
            pageType = pageType,
            filterName = filterName
        )
    }
}
