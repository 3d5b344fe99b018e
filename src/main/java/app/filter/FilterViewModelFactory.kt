package app.filter

import androidx.lifecycle.ViewModel
import app.filter.registry.FilterRegistryHolder
import app.viewmodel.BaseViewModelFactory

/** Creates the filters screen's view model on the registry holder and the state combiner. */
open class FilterViewModelFactory(
    private val holder: FilterRegistryHolder,
    private val combiner: FilterStateCombiner
) : BaseViewModelFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FilterViewModel(holder, combiner) as T
}
