/*
 * Merges the session lists of several sources into one sorted list, and emits it again whenever
 * any source emits.
 */
package app.schedule3

import app.schedule.model.ActionResult
import app.schedule.usecase.SessionSource
import java.util.Locale
import io.reactivex.rxjava3.core.Observable

/**
 * Combines multiple session use cases into a single source.
 */
open class CombinedSessionSource(
    private val useCases: List<SessionsSource>
) : SessionSource {
    override fun observeCombined(): Observable<List<ActionResult>> {
        val streams = useCases.map { it.getSessions() }
        // combineLatest waits until every stream has emitted once, then rebuilds the list from
        // each stream's latest value.
        return Observable.combineLatest(streams) { parts ->
            mergeAndSort(parts.map { it as List<ActionResult> })
        }
    }

    protected open fun getComparator(): Comparator<ActionResult> {
        return compareBy({ it.start }, { it.name.lowercase(Locale.getDefault()) })
    }

    private fun mergeAndSort(lists: List<List<ActionResult>>): List<ActionResult> {
        // Duplicates across sources are dropped by equality, then the list is sorted by start and
        // by name ignoring case.
        return lists.flatten()
            .distinct()
            .sortedWith(getComparator())
    }
}
