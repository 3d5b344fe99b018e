package app.schedule3

import filter.FilterTreeItem
import io.reactivex.Observable

/** The categories that sessions are filed under, as the schedule's session category filter offers them. */
fun interface AllSessionCategoriesUseCase {
    fun execute(): Observable<List<FilterTreeItem>>
}
