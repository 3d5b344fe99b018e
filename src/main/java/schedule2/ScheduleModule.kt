package schedule2

import android.content.Context
import app.accessibility.Semantics
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.filter.FilterFeature
import app.sponsorship.DefaultSponsorshipComponent
import app.sponsorship.SponsorshipComponent
import app.sponsorship.SponsorshipInitializer
import app.filter.registry.FilterRegistry
import app.filter.registry.FilterRegistryHolder
import app.schedule.model.ScheduleSource
import app.schedule.model.ScheduledItem
import app.schedule3.AllTemporalItemsUseCase
import app.schedule3.EventCategories
import app.schedule3.FilteredSessionsSource
import app.schedule3.SessionTransformer
import com.pritelor.core.model.ServiceLocator
import io.reactivex.Observable
import io.reactivex.rxjava3.core.BackpressureStrategy
import schedule.filters.FilterStrings
import schedule.filters.ScheduleFilter
import sessiondata.SessionFilter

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
            ComponentBundle(FilterRegistryHolder::class, FilterRegistryHolder().also { registerFilters(it.registry) }),
            ComponentBundle(FilterFeature::class, FilterFeature(product)),
            // Sponsor banners among the schedule's rows.
            ComponentBundle(SponsorshipComponent::class, DefaultSponsorshipComponent(product), SponsorshipInitializer())
        )

    /**
     * The filters of the schedule page (time of day, venue, session category) under the page's id,
     * which the schedule screen binds its filter menu to; one group, made when first asked for.
     */
    protected open fun registerFilters(registry: FilterRegistry) {
        val filterId = ScheduleSource.ScheduleSourceKind.SCHEDULE.urlType
        val filter by lazy {
            val appComponent = product.get(ScheduleAppComponent::class)
            val categories = EventCategories()
            val sessions = AllTemporalItemsUseCase {
                val items = FilteredSessionsSource(appComponent.sessionRepository(), SessionTransformer(appComponent.config()))
                    .filterSessions(SessionFilter())
                Observable.fromPublisher(items.toFlowable(BackpressureStrategy.LATEST)).map<List<ScheduledItem>> { it }
            }
            ScheduleFilter(
                filterId, sessions, categories.sessionCategories, categories.venueCategories,
                object : Semantics {}, appComponent.config()
            )
        }
        registry.registerProvider(filterId) { filter }
        registry.setSemantics(filterId, FilterStrings())
    }
}
