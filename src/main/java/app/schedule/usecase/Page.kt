package app.schedule.usecase

import app.schedule.model.ScheduleAgenda
import app.schedule.model.ScheduleSource
import app.schedule.model.ScheduledItem
import io.reactivex.rxjava3.core.ObservableTransformer

/** One page of the schedule (the schedule, My Agenda): turns the items into the page's agenda. */
interface Page : ObservableTransformer<List<ScheduledItem>, ScheduleAgenda> {
    val pageType: ScheduleSource
}

/** Picks the items of a page; [getFilterName] names the filter shown on the page (null: none). */
interface ScheduleFilter : ObservableTransformer<List<ScheduledItem>, List<ScheduledItem>> {
    fun getFilterName(): String?
}
