package identity

import app.components.ComponentLifecycle
import app.config.AppConfig

/** Whether the signed-in user is made known to the push service as a named user. */
open class NamedUserProvider : ComponentLifecycle {

    class Config {
        fun isEnabled(): Boolean = AppConfig.getBoolean("CONFIG_push_named_user_enabled", false)
    }

    private val config = Config()

    open fun config(): Config = config
}
