package telemetry

import app.components.ComponentLifecycle

/** Timings of the app's work (e.g. start steps), by name. */
interface Telemetry : ComponentLifecycle {
    fun record(name: String, durationMillis: Long)
    /** The recorded durations by name, oldest first. */
    fun snapshot(): Map<String, List<Long>>
}
