package environment

import app.components.ComponentLifecycle

/** The server environment the app talks to (string resource `environment`). */
open class EnvironmentProvider : ComponentLifecycle {
    open fun getEnvironment(): String = common.UiThread.getEnvironment()
}
