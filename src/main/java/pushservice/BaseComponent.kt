package pushservice

import com.selbero.azimov.model.AppPreferences
import pushconfig.ComponentConfig

/**
 * A push service. Whether the user has it on is kept in the app's preferences (on until turned
 * off); the service itself says how it starts, its channel and its location updates.
 */
abstract class BaseComponent(private val config: ComponentConfig) {

    fun config(): ComponentConfig = config

    open fun isEnabled(): Boolean = AppPreferences.getInstance().getBoolean(KEY_ENABLED, true)

    open fun setEnabled(enabled: Boolean) {
        AppPreferences.getInstance().putBoolean(KEY_ENABLED, enabled)
    }

    abstract fun start()

    abstract fun setLocationUpdatesEnabled(enabled: Boolean)

    abstract fun isLocationActive(): Boolean

    abstract fun getChannelId(): String?

    /** The key the channel id is reported under. */
    abstract fun getIdentifierKey(): String

    companion object {
        private const val KEY_ENABLED = "push_service_enabled"
    }
}
