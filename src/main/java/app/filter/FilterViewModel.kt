package app.filter

import app.filter.registry.FilterRegistryHolder
import app.filter2.FilterAction
import app.filterdata.FilterData
import app.filterdata.FilterItem
import app.filterstate.FilterContent
import app.filterstate.FilterViewState
import app.viewmodel.BaseViewModel
import filter.FilterGroup
import filters.FilterValue
import io.reactivex.Observable

/**
 * View model of the filters screen. It loads the rows of the filter group registered under the
 * screen's filter id, keeps the user's changes until Apply stores them in the group, and finishes
 * the screen on Apply, Cancel or Dismiss.
 */
open class FilterViewModel(
    private val holder: FilterRegistryHolder,
    private val combiner: FilterStateCombiner
) : BaseViewModel<FilterAction, FilterViewState, FilterContent>() {

    private var startIntent: FilterAction = FilterAction.Initialize(null)
    private var started = false
    private var group: FilterGroup? = null
    private var items: List<FilterItem> = emptyList()

    override val initialIntent: FilterAction get() = startIntent
    override val initialState = FilterViewState(isLoading = true)

    /** The latest state is replayed to every new subscriber. */
    val filterViewState: Observable<FilterViewState> by lazy { state.replay(1).autoConnect(0) }

    /** The first intent starts the state stream; later ones are dispatched into it. */
    fun send(intent: FilterAction) {
        if (!started) {
            started = true
            startIntent = intent
            filterViewState
        } else {
            dispatchIntent(intent)
        }
    }

    override fun mapIntentToResult(intent: FilterAction): Observable<FilterContent> = when (intent) {
        is FilterAction.Initialize -> load(intent.filterId)
        is FilterAction.Update -> changed(intent.index) { it.copy(value = intent.filterValue, isUpdated = false) }
        is FilterAction.UpdateState -> changed(intent.index) { it.copy(state = intent.newState, isUpdated = false) }
        is FilterAction.Reset -> {
            val filters = group?.filters.orEmpty()
            items = items.mapIndexed { i, item ->
                item.copy(value = filters.getOrNull(i)?.defaultValue ?: item.value, isUpdated = true)
            }
            Observable.just(FilterContent.Loaded(toData()))
        }
        is FilterAction.Apply -> {
            group?.setValues(items.map { FilterValue(it.name, it.value) })
            Observable.just(FilterContent.Finished)
        }
        else -> Observable.just(FilterContent.Finished)
    }

    private fun load(filterId: String?): Observable<FilterContent> {
        val filters = filterId?.let { holder.registry.getFilter(it) }
            ?: return Observable.just(FilterContent.Failed(IllegalArgumentException("No filter $filterId")))
        group = filters
        // The combiner gives each filter's source data as value and its stored selection as
        // state; on this screen the selection is the row's value, the source data its options
        // and the state whether the row is expanded.
        return combiner.combineFilters(filters)
            .take(1)
            .map<FilterContent> { list ->
                items = list.map { it.copy(value = it.state, state = false, options = it.value) }
                FilterContent.Loaded(toData())
            }
            .startWith(FilterContent.Loading)
            .onErrorReturn { FilterContent.Failed(it) }
    }

    private fun changed(index: Int, change: (FilterItem) -> FilterItem): Observable<FilterContent> {
        items = items.mapIndexed { i, item -> if (i == index) change(item) else item.copy(isUpdated = false) }
        return Observable.just(FilterContent.Loaded(toData()))
    }

    /** A row counts as selected unless its value is null or an empty collection. */
    private fun toData() = FilterData(
        items,
        items.size,
        items.count { item -> item.value.let { it !is Collection<*> || it.isNotEmpty() } }
    )
}
