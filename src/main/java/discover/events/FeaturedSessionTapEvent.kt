package discover.events

import analytics.AnalyticsEvent

/** A session in a Discover featured section was tapped: the Discover screen's id and name, and the session. */
data class FeaturedSessionTapEvent(
    val discoverId: String,
    val discoverName: String,
    val session: SessionTrack,
) : AnalyticsEvent {
    override val name: String
        get() = "featured_session_tap"

    override val params: Map<String, Any?>
        get() = sessionTapParams(discoverId, discoverName, session)
}
