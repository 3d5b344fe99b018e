/*
 * Registers a single component, a new session.SessionProvider, under the module name "session".
 * Its version is read from a string resource when the module is built.
 */
package ak

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import com.pritelor.core.model.ServiceLocator

/** Module that registers the app session ([session.SessionProvider]). */
open class SessionProvider(context: Context, protected val product: ServiceLocator) : ComponentProvider {

    override val moduleName: String = "session"

    override val version: String = context.getString(app.R.string.session_version)

    /**
     * Each call makes a new session.SessionProvider.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(session.SessionProvider::class, session.SessionProvider()))
}
