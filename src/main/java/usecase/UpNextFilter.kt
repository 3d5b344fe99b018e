package usecase

import app.schedule.model.ActionResult
import app.schedule.model.FilteredScheduleItem
import app.schedule.model.ScheduledItem
import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Marks the up-next items whose id is among [filteredIds] as filtered out ([FilteredScheduleItem]);
 * the others pass unchanged, in the same order.
 */
open class UpNextFilter(private val filteredIds: Set<ActionRequest>) :
    ObservableTransformer<List<ActionResult>, List<ScheduledItem>> {

    override fun apply(upstream: Observable<List<ActionResult>>): ObservableSource<List<ScheduledItem>> =
        upstream.map { items ->
            items.map { if (it.id in filteredIds) FilteredScheduleItem(it) else it }
        }
}
