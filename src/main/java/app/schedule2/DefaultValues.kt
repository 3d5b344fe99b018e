package app.schedule2

/** Built-in defaults of the schedule-side services, used when the event config names none. */
object DefaultValues {
    /** Base URL of the event's content services (Today, sponsorship): the event server. */
    const val SERVICE_BASE_URL = "http://127.0.0.1:8765/"
}
