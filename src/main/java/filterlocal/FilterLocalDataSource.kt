package filterlocal

import filters.FilterValue
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The selected values of the filters under one filter id, kept for the life of the app process.
 * All sources made for the same filter id share the values, so a screen that changes them and a
 * list that filters by them see the same selection.
 */
class FilterLocalDataSource(private val filterId: String) {

    private val selection: BehaviorSubject<Map<String, Any?>>
        get() = synchronized(selections) {
            selections.getOrPut(filterId) { BehaviorSubject.createDefault(emptyMap()) }
        }

    /** Keeps each value under its filter's name, replacing what was kept for that filter. */
    fun saveValues(values: List<FilterValue<*>>) {
        update { it + values.map { value -> value.filterName to value.value } }
    }

    /** Drops the kept value of [filterName], so that filter is back at its default. */
    fun selectFilter(filterName: String) {
        update { it - filterName }
    }

    /**
     * The kept values in the order of [defaults], each filter's default where none is kept; emits
     * again on every change.
     */
    fun observeValues(defaults: List<FilterValue<*>>): Observable<List<*>> =
        selection.map { kept ->
            defaults.map { default ->
                if (kept.containsKey(default.filterName)) kept[default.filterName] else default.value
            }
        }

    /** Back to every filter's default. */
    fun reset() {
        update { emptyMap() }
    }

    /** Forgets this filter id's values and their observers. */
    fun clear() {
        synchronized(selections) {
            selections.remove(filterId)?.onComplete()
        }
    }

    private fun update(change: (Map<String, Any?>) -> Map<String, Any?>) {
        synchronized(selections) {
            val subject = selection
            subject.onNext(change(subject.value ?: emptyMap()))
        }
    }

    private companion object {
        val selections = mutableMapOf<String, BehaviorSubject<Map<String, Any?>>>()
    }
}
