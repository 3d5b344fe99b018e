package app.schedule3

import filter.FilterTreeItem
import io.reactivex.Observable

/** The categories that venues are filed under, as the schedule's venue filter offers them. */
fun interface AllVenueCategoriesUseCase {
    fun execute(): Observable<List<FilterTreeItem>>
}
