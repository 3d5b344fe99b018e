/*
 * Supplies the pieces of the filters screen: it lazily resolves a FilterRegistryHolder from the
 * ServiceLocator and reuses it for both the view model factory and the menu controller. It also
 * creates the fragment and the default style, and reports "/filters" as its path.
 */
package app.filter

import android.app.Activity
import android.content.Context
import android.view.Menu

import filter.menu.FilterMenuController

import app.filters.style.FilterStyle
import app.filters.style.DefaultFilterStyle

import app.filter.registry.FilterRegistryHolder

import app.feature.FeatureType

import app.screen.Screen

import com.pritelor.core.model.ServiceLocator

open class FilterFeature(protected open val product: ServiceLocator) : Screen {

    /**
     * Looked up once, on first access; later reads of this property and of filterController reuse
     * the same holder.
     */
    protected open val appComponent: FilterRegistryHolder by lazy {
        product.getComponent(
            FilterRegistryHolder::class.java
        )
    }
    /**
     * FilterFragment passes this factory to ViewModelProvider, so every FilterViewModel in an
     * activity is built from it.
     */
    val filterController: FilterViewModelFactory by lazy {
        FilterViewModelFactory(appComponent, FilterStateCombiner())
    }

    fun getFeatureType() = FeatureType.FILTERS

    override fun createFragment(): FilterFragment {
        return FilterFragment()
    }

    override fun onInitialize() {
    }

    /**
     * Passes this feature along with the registry so the controller can call back into it.
     */
    open fun createMenuBinder(menu: Menu, activity: Activity): FilterMenuController {
        return FilterMenuController(menu, appComponent.registry, this, activity)
    }

    open fun createStyle(context: Context): FilterStyle {
        return DefaultFilterStyle(context)
    }

    override val path: String
        get() = "/" + "filters"

    companion object Companion {

    }
}
