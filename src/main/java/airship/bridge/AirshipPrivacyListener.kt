/*
 * Implements a privacy listener for Airship in which only the feature switches act: enableFeature
 * and disableFeature turn privacy value 16 on or off through the ready callback. The screen,
 * event, channel, settings and reset callbacks are no-ops.
 */
package airship.bridge

import tracking.TrackingEvent as AirshipEvent
import analytics.AirshipSettings
import analytics.PrivacyListener
import tracking.SyncObjectItem as Screen
import com.urbanairship.UAirship
import tracking.SyncObjectItem

internal class AirshipPrivacyListener : PrivacyListener {
    private fun disablePrivacyFeature(uAirship: UAirship) {
        uAirship.privacyManager.disable(16)
    }

    private fun enablePrivacyFeature(uAirship: UAirship) {
        uAirship.privacyManager.enable(16)
    }

    /**
     * Left empty, so screens reported here never reach Airship.
     */
    override fun onScreen(screen: Screen) {}

    override fun onEvent(event: AirshipEvent) {}

    override fun onChannelUpdate(item: SyncObjectItem) {}

    override fun onSettingsChanged(settings: AirshipSettings) {}

    override fun reset() {}

    override fun enableFeature() {
        UAirship.shared { airship ->
            enablePrivacyFeature(airship)
        }
    }

    override fun disableFeature() {
        UAirship.shared { airship ->
            disablePrivacyFeature(airship)
        }
    }
}
