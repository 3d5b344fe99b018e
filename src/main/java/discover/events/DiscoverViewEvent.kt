package discover.events

import analytics.AnalyticsEvent

/** A Discover screen was shown: its id and name. */
data class DiscoverViewEvent(val discoverId: String, val discoverName: String) : AnalyticsEvent {
    override val name: String
        get() = "discover_view"

    override val params: Map<String, Any?>
        get() = mapOf("discover_id" to discoverId, "discover_name" to discoverName)
}
