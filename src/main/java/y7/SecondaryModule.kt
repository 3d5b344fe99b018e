/*
 * Registers one core component under the module name "secondary": a RequestFactory built by the
 * supplied lambda. The module's version is read from a string resource of the given context.
 */
package y7

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.request.RequestFactory
import com.pritelor.core.model.ServiceLocator

/** Module of the product's secondary services: the [RequestFactory] that [factoryProvider] builds. */
open class SecondaryModule(
    context: Context,
    protected val product: ServiceLocator,
    private val factoryProvider: () -> RequestFactory
) : ComponentProvider {

    override val moduleName: String = "secondary"

    /**
     * Read once at construction; the context is a plain constructor parameter, so it is used only
     * here and not kept.
     */
    override val version: String = context.getString(app.R.string.secondary_version)

    /**
     * Calls factoryProvider on every call, so the returned array, which holds just this one
     * bundle, gets whatever factory the lambda builds at that moment.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(RequestFactory::class, factoryProvider()))
}
