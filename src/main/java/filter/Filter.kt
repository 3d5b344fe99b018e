/*
 * Describes one filter: its source data stream, default value, and a predicate built from a value.
 */
package filter

import app.state.UiState
import discover.schedule.DateSpan
import io.reactivex.Observable

interface Filter<D, S> {
    val filterType: UiState
    val defaultValue: S
    val sourceData: Observable<D>
    fun createPredicate(value: Any?): (DateSpan) -> Boolean
    val name: String
    val title: String
}
