package tracking

/** A tracked event: its name and its properties. */
open class TrackingEvent(val name: String, val properties: Map<String, Any?>)
