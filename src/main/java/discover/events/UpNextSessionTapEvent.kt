package discover.events

import analytics.AnalyticsEvent

/** A session in a Discover up-next section was tapped: the Discover screen's id and name, and the session. */
data class UpNextSessionTapEvent(
    val discoverId: String,
    val discoverName: String,
    val session: SessionTrack,
) : AnalyticsEvent {
    override val name: String
        get() = "up_next_session_tap"

    override val params: Map<String, Any?>
        get() = sessionTapParams(discoverId, discoverName, session)
}
