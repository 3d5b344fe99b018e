/*
 * Registers a surveys component for bus and storage events, but only when it also implements
 * AppStorage.EventListener.
 */
package app.res

import app.components.ComponentAttacher
import app.util.EventBusRegistrar as ComponentRegistry
import util.UiThread
import com.selbero.azimov.model.AppStorage

internal open class SurveysComponentAttacher : ComponentAttacher<SurveysComponent>() {

    private fun attachComponent(component: SurveysComponent) {
        ComponentRegistry.register(component)

        AppStorage.addListener(component as AppStorage.EventListener)
    }

    override fun attach(component: SurveysComponent) {
        if (component is AppStorage.EventListener) {
            // Posted to the UI thread, so registration happens after attach returns.
            UiThread.post { attachComponent(component) }
        }
    }
}
