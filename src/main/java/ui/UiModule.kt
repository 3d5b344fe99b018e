/*
 * Declares the "ui" module to the component system. It gives the module's name and a version read
 * from string resources. It supplies one core bundle, the product component, and four extra
 * bundles, each built from the same context and service locator.
 */
package ui

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.products.DiscoverV2Feature
import app.products.ProductComponent
import app.products.ProductComponentImpl
import app.products.ZendaVoComponent
import app.today.TodayComponentInstaller
import app.today.TodayModule
import com.pritelor.core.model.ServiceLocator

/**
 * Module of the product's home screens: Discover ("/discoverv2") with its data component and its
 * "more" screen ("/discoverv2_more"), Today ("/today"), and the session reminders.
 */
open class UiModule(private val context: Context, protected val product: ServiceLocator) : ComponentProvider {

    override val moduleName: String = "ui"

    /**
     * Read from resources at construction, so the context must already be usable when the module
     * is created.
     */
    override val version: String = context.getString(app.R.string.ui_version)

    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(ProductComponent::class, ProductComponentImpl(context, product)))

    /**
     * Each bundle pairs a component class with its instance; the Today bundle also carries an
     * installer built from the locator.
     */
    override fun getExtraComponents(): Array<ComponentBundle<*>> =
        arrayOf(
            ComponentBundle(DiscoverV2Feature::class, DiscoverV2Feature(context, product)),
            ComponentBundle(ZendaVoComponent::class, ZendaVoComponent(context, product)),
            ComponentBundle(TodayModule::class, TodayModule(context, product), TodayComponentInstaller(product)),
            ComponentBundle(ReminderService::class, ReminderService(context, product))
        )
}
