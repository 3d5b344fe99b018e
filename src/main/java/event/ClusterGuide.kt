package event

/**
 * The event catalogue of the app's cluster group.
 */
sealed class ClusterGuide {
    /** The catalogue holds these events. */
    class Guide(val clusterGroup: String?, val events: List<Event>) : ClusterGuide()

    /** The catalogue holds no event. */
    object Empty : ClusterGuide()
}
