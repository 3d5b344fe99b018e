package usecase

import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.Observable

/** Every schedule item (sessions and what features add), in start order. */
fun interface AllSessionsUseCase {
    fun getAllItems(): Observable<List<ActionResult>>
}
