package extradata

import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

/** Adds the extra data of every source to the schedule items that pass through it. */
interface ExtraDataSourceProvider : ObservableTransformer<List<ActionResult>, List<ActionResult>> {
    fun provide(upstream: Observable<List<ActionResult>>): ObservableSource<List<ActionResult>>

    override fun apply(upstream: Observable<List<ActionResult>>): ObservableSource<List<ActionResult>> = provide(upstream)
}
