/*
 * Offers one core component, the product state, under the fixed module name "state", with a
 * version read from the app's string resources.
 */
package hi

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import com.pritelor.core.model.ServiceLocator
import mi.ProductState

/** Module that registers the [ProductState] that [stateProvider] builds. */
open class StateModule(
    context: Context,
    protected val product: ServiceLocator,
    private val stateProvider: () -> ProductState
) : ComponentProvider {

    override val moduleName: String = "state"

    /**
     * Read once, at construction; the context is not kept after that.
     */
    override val version: String = context.getString(app.R.string.state_version)

    /**
     * Calls stateProvider on every call, so each returned bundle holds a newly built state.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(ProductState::class, stateProvider()))
}
