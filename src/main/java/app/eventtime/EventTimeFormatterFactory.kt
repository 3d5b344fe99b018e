package app.eventtime

/** Makes the formatter of event times for the current settings. */
interface EventTimeFormatterFactory {
    fun create(): EventTimeFormatter
}

/** The same factory under the name the session dependencies use. */
typealias DateTimeFormatterProvider = EventTimeFormatterFactory
