/*
 * Registers the interests module. It supplies its name, a version read from a string resource at
 * construction, and one component bundle pairing InterestsComponent with InterestsLazyInit. It
 * offers a details query handler only when an ActionComponent can be resolved.
 */
package interests

import actions.ActionComponent
import android.content.Context
import android.database.Cursor
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.interests.InterestsFeatureKey
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection
import app.R
import logging.Logger

internal class InterestsModule(context: Context, private val product: ServiceLocator) :
    ComponentProvider {

    override val moduleName = "interests"

    override val version: String = context.getString(R.string.interests_version)

    /**
     * Lazy, so every getCoreComponents call returns the same array and the same InterestsComponent
     * instance.
     */
    private val lazyCoreComponents: Array<ComponentBundle<*>> by lazy {
        arrayOf<ComponentBundle<*>>(
            ComponentBundle(
                InterestsComponent::class,
                InterestsComponent(context, product),
                InterestsLazyInit(context, product)
            )
        )
    }

    /**
     * Return the core components for the module, each request should result in the same output
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> {
            return lazyCoreComponents
    }

    override fun getQueryHandlers(): Map<String, (Cursor, DetailsParams, DataObject) -> DetailsSection>? {
        // The getComponent call only probes for the action module, and if it throws either caught
        // exception the module logs it and returns null, registering no handlers.
        return try {
            // Only register the query handler when the action module is present
            product.getComponent(ActionComponent::class.java)

            val detailsViewFactory = DetailsViewFactory

            // Keyed by the feature key's name, and DetailsViewFactory fits the map type because it
            // returns an ActionDetailSection.
            mapOf(InterestsFeatureKey.name to detailsViewFactory)
        } catch (e: IllegalArgumentException) {
            // Likely no Action Module
            Logger.w(TAG, "Error getting ActionComponent", e)
            null
        } catch (e: ClassNotFoundException) {
            // Likely no Action Module
            Logger.e(TAG, "Unable to register interests with the ActionComponent")
            null
        }
    }

    companion object {
        private const val TAG = "InterestsModule"
    }
}
