package settings

import app.config.AppConfig

/** The event's session status settings: the JSON map from a status string to how it shows. */
class SessionStatusConfig {
    val statusMapJson: String
        get() = AppConfig.requireString("CONFIG_session_status_map", "{}")
}
