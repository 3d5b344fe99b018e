package schedule2

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.filter.FilterFeature
import app.filter.registry.FilterRegistryHolder
import com.pritelor.core.model.ServiceLocator

/**
 * Module of the schedule: its data component ([ScheduleAppComponent]) and its screen component
 * ([ScheduleScreenComponent]).
 */
open class ScheduleModule(private val context: Context, protected val product: ServiceLocator) : ComponentProvider {

    override val moduleName: String = "schedule"

    override val version: String = context.getString(app.R.string.schedule_version)

    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(ScheduleAppComponent::class, DefaultScheduleAppComponent(context, product)))

    override fun getExtraComponents(): Array<ComponentBundle<*>> =
        arrayOf(
            ComponentBundle(ScheduleScreenComponent::class, DefaultScheduleScreenComponent(context, product)),
            // The schedule's filters screen and menu, and the registry of its filter groups.
            ComponentBundle(FilterRegistryHolder::class, FilterRegistryHolder()),
            ComponentBundle(FilterFeature::class, FilterFeature(product))
        )
}
