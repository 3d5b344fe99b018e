// Stands for the analytics SDK's event: a name and its properties. The stand-in's events are kept
// by AnalyticsTrackUseCase in memory only.
package analytics

interface AnalyticsEvent {
    val name: String

    val params: Map<String, Any?>
        get() = emptyMap()

    val eventProperties: Map<String, Any?>
        get() = params

    /** An event that is only a name. */
    class Named(override val name: String) : AnalyticsEvent {
        override fun toString(): String = name
    }

    companion object {
        @JvmField
        val INTERSTITIAL_CLICK: AnalyticsEvent = Named("interstitial_click")
    }
}
