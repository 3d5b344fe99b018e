package tracking

import identity.UserIdentity

/** One analytics service the app reports to: its lifecycle, the user, events, groups and screens. */
interface AnalyticsTracker {
    fun start()
    fun stop()
    fun identify(identity: UserIdentity?)
    fun trackEvent(event: TrackingEvent)
    fun trackGroup(group: GroupEvent?)
    fun trackScreen(screen: SyncObjectItem)
    fun reset()
}
