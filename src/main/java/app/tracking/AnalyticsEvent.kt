package app.tracking

/** An app event for analytics: its name and its properties (the analytics event's params). */
interface AnalyticsEvent : analytics.AnalyticsEvent {
    override val name: String
    val properties: Map<String, Any?>?

    override val params: Map<String, Any?>
        get() = properties ?: emptyMap()
}
