package app.schedule3

import app.schedule.model.ScheduledItem
import io.reactivex.Observable

/** Every item of the schedule, again each time they change; the schedule's filters rule on them. */
fun interface AllTemporalItemsUseCase {
    fun execute(): Observable<List<ScheduledItem>>
}
