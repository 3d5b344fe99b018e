/*
 * Wires a meetings component into other features through the service locator. It adds a mapper and
 * view holder factory to the schedule screen, a compose delegate to discover, and sync and
 * sessions providers to the product and schedule components. It also adds an agenda transformer
 * for the meeting type.
 */
package app.meetings

import app.agenda.mapping.AgendaItemMapper
import app.components.ComponentInstaller
import app.meetings2.meetingType
import meetings.MeetingComposeDelegate
import meetings.MeetingMapper
import meetings.MeetingViewHolderFactory
import app.products.DiscoverV2Feature
import app.products.ProductComponent
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import app.today.TodayModule
import com.pritelor.core.model.ServiceLocator

internal open class MeetingsInstaller(private val product: ServiceLocator) :
    ComponentInstaller<MeetingsComponent>() {
    override fun install(component: MeetingsComponent) {
        product.getFeature(ScheduleScreenComponent::class).apply {
            itemMappers().add(MeetingMapper())
            viewHolderFactories().add(MeetingViewHolderFactory(
                component.createAnalytics(),
                component.createViewModelFactory()))
        }
        product.getFeature(DiscoverV2Feature::class).tracker.register(MeetingComposeDelegate(
            component.createAnalytics(),
            component.createViewModelFactory()))
        // Passed as a lambda, so a sync source is created when the product component asks for one
        // rather than at install time.
        product.getComponent(ProductComponent::class).addProvider { component.createSyncService() }
        product.getComponent(ScheduleAppComponent::class).apply {
            // Both schedule sources are lambdas too, deferring createFeature and createSyncService
            // until the schedule component calls them.
            addSessionsSource { component.createFeature() }
            addSyncSource { component.createSyncService() }
        }
        product.getFeature(TodayModule::class).registerObjectTransformer(
            meetingType, AgendaItemMapper())
    }
}
