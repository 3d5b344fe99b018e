// Stands for the analytics SDK's privacy listener: the SDK tells it of screens, events, channel and
// settings changes, resets, and the user's analytics consent (enableFeature/disableFeature).
package analytics

import tracking.SyncObjectItem
import tracking.TrackingEvent

interface PrivacyListener {
    fun onScreen(screen: SyncObjectItem)
    fun onEvent(event: TrackingEvent)
    fun onChannelUpdate(item: SyncObjectItem)
    fun onSettingsChanged(settings: AirshipSettings)
    fun reset()
    fun enableFeature()
    fun disableFeature()
}
