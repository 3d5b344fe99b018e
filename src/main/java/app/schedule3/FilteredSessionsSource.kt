/*
 * Fetches sessions matching a filter from the repository, turns each into a display result through
 * the transformer, and sorts them by start time, then by lowercase name. Subclasses may swap the
 * repository, the transformer or the sort order.
 */
package app.schedule3

import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.cast
import sessiondata.SessionData
import sessiondata.SessionFilter
import sessionrepo.SessionRepository

open class FilteredSessionsSource(
    protected open val repository: SessionRepository,
    protected open val transformer: SessionTransformer,
) {

    /**
     * Mapping and sorting run before toObservable, so every emitted list is already transformed
     * and ordered.
     */
    open fun filterSessions(filter: SessionFilter): Observable<List<ActionResult>> {
        return repository.getFilteredSessions(filter)
            .map(::mapSessions)
            .map(::sortSessions)
            .toObservable()
            .cast()
    }

    private fun mapSessions(sessions: List<SessionData>): List<ActionResult> {
        return sessions.map { transformer.transform(it) }
    }

    private fun sortSessions(list: List<ActionResult>): List<ActionResult> {
        return list.sortedWith(getSortComparator())
    }

    protected open fun getSortComparator(): Comparator<ActionResult> {
        // Ties on start time fall back to the name key: two sessions at 10:00 named "beta" and
        // "Alpha" come out Alpha, then beta, because names compare in lowercase.
        return compareBy(SortByTimeKey, SortByNameKey)
    }

}
