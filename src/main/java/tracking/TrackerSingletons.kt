package tracking

/** The trackers of the features, one each. */
object TrackerSingletons {
    @JvmField
    val RECOMMENDATIONS = Tracker("recommendations")
}
