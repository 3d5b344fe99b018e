package interests

import actions.ActionComponent
import android.content.Context
import app.components.LazyInitializable
import com.pritelor.core.model.ServiceLocator
import logging.Logger

/**
 * @see LazyInitializable
 */
internal class InterestsLazyInit (context: Context, private val product: ServiceLocator)
    : LazyInitializable<InterestsComponent>() {

    /**
     * Registration is optional. If the action module is missing, the failure is logged and
     * skipped, so startup carries on without interests actions.
     */
    override fun initialize(component: InterestsComponent) {
        try {
            // Register the interests dependencies with the action component
            val actions = product.getComponent(ActionComponent::class.java).actionRegistry
            actions.register(component.getNavigator())
        } catch (e: IllegalArgumentException) {
            // If there is no action module, this might error out
            Logger.w(TAG, "Error getting ActionComponent", e)
        } catch (e: ClassNotFoundException) {
            // Unlike the branch above, this log line leaves out the exception.
            Logger.e(TAG, "Unable to register interests with the ActionComponent")
        }
    }

    companion object {
        private const val TAG = "InterestsLazyInit"
    }
}
