package settings

import app.config.AppConfig

/**
 * When session statuses are synced: only when the event config turns it on, and then at most once
 * per interval (seconds, 300 unless the config names another).
 */
class SyncPolicy {
    fun isEnabled(): Boolean = AppConfig.getBoolean("CONFIG_session_status_sync_enabled", false)

    fun intervalSeconds(): Long =
        AppConfig.requireString("CONFIG_session_status_sync_interval", "300").toLongOrNull() ?: 300L
}
