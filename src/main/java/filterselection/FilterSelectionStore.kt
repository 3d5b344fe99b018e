/*
 * Stores the selected values for one filter id through FilterLocalDataSource and publishes the
 * plain values through a single BehaviorSubject. Values reach the subject from updateValues and
 * from whatever the local source emits after observeValues. Every observer gets the same subject,
 * which replays the latest list when subscribed.
 */
package filterselection

import filterlocal.FilterLocalDataSource
import filters.FilterValue
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

open class FilterSelectionStore(
    filterId: String,
    protected open val filterLocalDataSource: FilterLocalDataSource = FilterLocalDataSource(filterId)
) : FilterSelectionSource {
    // Emits the currently selected values to observers.
    private var subject: BehaviorSubject<List<*>> = BehaviorSubject.create()

    // Feeds values from the local source into the subject.
    private var localSubscription: Disposable? = null

    // Set between beginUpdate and endUpdate: updateValues only stores the values.
    @Volatile
    private var updating = false

    override fun updateValues(values: List<FilterValue<*>>) {
        filterLocalDataSource.saveValues(values)
        // Observers receive each FilterValue's value, not the wrapper. While updating is set, only
        // the save happens.
        if (!updating) subject.onNext(values.map { it.value })
    }

    override fun selectFilter(filterName: String) {
        filterLocalDataSource.selectFilter(filterName)
    }

    override fun observeValues(defaults: List<FilterValue<*>>): Observable<List<*>> {
        val localValues = filterLocalDataSource.observeValues(defaults)
        // Each call replaces the previous local subscription, so only the latest defaults feed the
        // subject.
        localSubscription?.dispose()
        localSubscription = localValues.subscribe {
            subject.onNext(it)
        }
        return subject
    }

    override fun reset() {
        filterLocalDataSource.reset()
    }

    override fun clear() {
        filterLocalDataSource.clear()
    }

    override fun beginUpdate() {
        updating = true
    }

    override fun endUpdate() {
        // This only clears the flag and emits nothing itself.
        updating = false
    }
}
