package app.tracking

/** An app event for analytics: its name and its properties. */
interface AnalyticsEvent {
    val name: String
    val properties: Map<String, Any?>?
}
