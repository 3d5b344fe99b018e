/*
 * Connects a push component to the Airship SDK. Enabled state, channel id and location status
 * combine the push config with whether Airship is flying. Enable, location and startup calls are
 * forwarded into Airship through its ready callback. start() launches a coroutine that resets the
 * privacy feature set to 255, sets value 4 and user notifications from the base enabled flag, then
 * fetches the inbox before posting InboxUpdatedEvent. setEnabled and start both write value 4 and
 * the notification flag, so whichever runs last decides them.
 */
package airship.bridge

import com.urbanairship.UAirship
import com.urbanairship.location.AirshipLocationManager
import com.urbanairship.location.LocationRequestOptions
import com.urbanairship.messagecenter.MessageCenter
import com.selbero.azimov.Controller
import core.R
import events.EventBus as AppEventBus
import inbox.InboxUpdatedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import pushconfig.ComponentConfig
import pushservice.BaseComponent
import java.util.concurrent.TimeUnit

/**
 * Push service backed by Airship; also applies Airship privacy and location settings.
 */
internal open class AirshipLocationComponent(
    config: ComponentConfig,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO.plus(Job()))
) : BaseComponent(config) {

    /**
     * Both the base flag and isAirshipEnabled must hold, so with push off in config this is false
     * whatever the base flag says.
     */
    override fun isEnabled(): Boolean {
        return super.isEnabled() && isAirshipEnabled()
    }

    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        // Runs through the ready callback, so the settings are applied only once Airship can hand
        // out its instance.
        UAirship.shared { airship -> applyLocationSettings(enabled, airship) }
    }

    override fun getChannelId(): String? {
        // Null while Airship is off, so UAirship.shared() is only reached when it is enabled.
        return if (isAirshipEnabled()) UAirship.shared().channel.id else null
    }

    override fun getIdentifierKey(): String {
        return "ua_id"
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Privacy and notification flags change only when push is on in config; otherwise only the
        // base flag changes.
        if (config().isPushEnabled() == true) {
            UAirship.shared { airship -> applyLocationPrivacy(enabled, airship) }
        }
    }

    /**
     * Value 4 follows enabled, and user notifications get the same flag.
     */
    private fun applyLocationPrivacy(enabled: Boolean, uAirship: UAirship) {
        if (enabled) {
            uAirship.privacyManager.enable(4)
        } else {
            uAirship.privacyManager.disable(4)
        }
        uAirship.pushManager.setUserNotificationsEnabled(enabled)
    }

    override fun isLocationActive(): Boolean {
        // Short-circuits before touching AirshipLocationManager when Airship is off or not yet
        // flying.
        return isAirshipEnabled() && AirshipLocationManager.shared().isLocationUpdatesEnabled
    }

    open fun isAirshipEnabled(): Boolean {
        // Both must be true, so before takeoff completes this stays false even with push
        // configured.
        return config().isPushEnabled() && UAirship.isFlying()
    }

    override fun start() {
        UAirship.shared { airship ->
            startPushService(airship)
        }
    }

    private fun startPushService(uAirship: UAirship) {
        // Runs on the injected scope, IO by default, so start() returns before the privacy and
        // inbox work has run.
        coroutineScope.launch {
            val privacyManager = uAirship.privacyManager
            // setEnabledFeatures(255) comes first, so the value-4 call below decides that value last.
            privacyManager.setEnabledFeatures(255)

            // super.isEnabled() reads only the base flag and skips the isAirshipEnabled check in
            // this class's override.
            if (super.isEnabled()) {
                privacyManager.enable(4)
            } else {
                privacyManager.disable(4)
            }

            uAirship.pushManager.setUserNotificationsEnabled(super.isEnabled())

            Logger.e(
                "UrbanAirshipPushService",
                Controller.getContext().getString(R.string.app_name) +
                    " UrbanAirship - Channel Id: " + uAirship.channel.id
            )
            // reportStartup runs from the callback passed to fetchMessages(), so InboxUpdatedEvent is posted
            // only when that callback fires.
            MessageCenter.shared().inbox.fetchMessages {
                reportStartup()
            }
        }
    }

    private fun reportStartup() {
        AppEventBus.post(InboxUpdatedEvent())
    }

    private fun applyLocationSettings(enabled: Boolean, uAirship: UAirship) {
        // Updates are configured and started only for a true request with location enabled in
        // config. A true request with location off in config makes no call and leaves updates as
        // they were.
        if (config().isLocationEnabled() && enabled) {
            // Maps the configured string: "high" gives 1, "low" 3, "minimal" 4, and anything else,
            // including unknown spellings, 2.
            val priority = when (config().locationPriority()) {
                "high" -> 1
                "low" -> 3
                "minimal" -> 4
                else -> 2
            }

            // Example: distance 100 and interval 60 give options with a minimum distance of 100
            // and a minimum time of 60 seconds.
            val options = LocationRequestOptions
                .Builder()
                .setPriority(priority)
                .setMinDistance(config().locationDistance())
                .setMinTime(config().locationIntervalSeconds(), TimeUnit.SECONDS)
                .build()

            // Options are set before updates are switched on, so the first request already uses
            // them.
            AirshipLocationManager.shared().setLocationRequestOptions(options)
            AirshipLocationManager.shared().setLocationUpdatesEnabled(true)
        } else if (enabled == false) {
            AirshipLocationManager.shared().setLocationUpdatesEnabled(false)
        }
    }

    companion object
}
