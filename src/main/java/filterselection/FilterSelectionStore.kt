package filterselection

import filterlocal.FilterLocalDataSource
import filters.FilterValue
import lv.r_2
import pw.a_2

open class FilterSelectionStore(
    filterId: String,
    protected open val filterLocalDataSource: FilterLocalDataSource = FilterLocalDataSource(filterId)
) : FilterSelectionSource {
    // Emits the currently selected values to observers.
    private var subject: a_2<List<*>> = a_2.a1()

    /**
     * Values are persisted before observers are notified. Observers receive only each
     * FilterValue's value, not the wrapper.
     */
    override fun updateValues(values: List<FilterValue<*>>) {
        filterLocalDataSource.saveValues(values)
        subject.onNext(values.map { it.value })
    }

    override fun selectFilter(filterName: String) {
        filterLocalDataSource.selectFilter(filterName)
    }

    /**
     * Every call returns the same subject, so values from the local source and from updateValues
     * reach all observers.
     */
    override fun observeValues(defaults: List<FilterValue<*>>): r_2<List<*>> {
        val localValues = filterLocalDataSource.observeValues(defaults)
        localValues.B0 {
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
}
