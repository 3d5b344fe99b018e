package app.schedule.usecase

import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.Observable

/** The schedule items of several sources as one list that follows every source. */
interface SessionSource {
    fun observeCombined(): Observable<List<ActionResult>>
}
