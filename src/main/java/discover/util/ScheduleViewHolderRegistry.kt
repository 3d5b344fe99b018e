/*
 * Maps list item classes to view types and rendering factories.
 */
package discover.util

import kotlin.reflect.KClass
import app.schedule.list.ListItem

open class ScheduleViewHolderRegistry {

    /**
     * The map keeps insertion order, so a class's view type is its key position. Values hold one
     * entry per key, so index lookups in both methods agree, and re-registering a class replaces
     * its factory in place.
     */
    private val factories = mutableMapOf<KClass<out ListItem>, ScheduleViewHolderFactory>()

    fun getFactoryForViewType(viewType: Int): ScheduleViewHolderFactory {
        return factories.values.elementAtOrNull(viewType)
            ?: error(
                "No ScheduleViewHolderFactory registered for viewType of $viewType"
            )
    }

    fun getViewType(viewModelClass: KClass<out ListItem>): Int {
        return factories.keys.indexOf(viewModelClass)
            .takeIf { it > -1 }
            ?: error(
                "No ScheduleViewHolderFactory registered for ScheduleViewModel of ${viewModelClass}"
            )
    }

    fun register(factory: ScheduleViewHolderFactory) {
        factory.viewModelTypes.forEach { type ->
            factories[type] = factory
        }
    }
}
