/*
 * Registers one component with the app. getCoreComponents returns a single bundle keyed by
 * RequestFactory that holds what factoryProvider gives, and the version comes from a string
 * resource.
 */
package requests

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.request.RequestFactory
import com.pritelor.core.model.ServiceLocator

/** Plugin that registers the [RequestFactory] that [factoryProvider] builds. */
open class RequestPlugin(
    context: Context,
    protected val product: ServiceLocator,
    private val factoryProvider: () -> RequestFactory
) : ComponentProvider {

    override val moduleName: String = "requests"

    override val version: String = context.getString(app.R.string.requests_version)

    /**
     * factoryProvider runs on every call.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(RequestFactory::class, factoryProvider()))
}
