package settings

import app.config.AppConfig

/** How long before a session its reminder goes off (minutes; 15 unless the config names another). */
open class ReminderConfig {
    open fun minutesBefore(): Int =
        AppConfig.requireString("CONFIG_reminder_minutes_before", "15").toIntOrNull() ?: 15
}
