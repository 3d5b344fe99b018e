/*
 * Keeps per-name timings in a map of deques, each capped at 100 entries by dropping the oldest.
 */
package telemetry

/** Keeps the last 100 timings of each name in memory. */
class TelemetryImpl : Telemetry {
    private val timings = LinkedHashMap<String, ArrayDeque<Long>>()

    @Synchronized
    override fun record(name: String, durationMillis: Long) {
        val list = timings.getOrPut(name) { ArrayDeque() }
        // At 100 entries the first one goes before the append, so the 101st record leaves records
        // 2 to 101.
        if (list.size == 100) list.removeFirst()
        list.addLast(durationMillis)
    }

    @Synchronized
    override fun snapshot(): Map<String, List<Long>> = timings.mapValues { it.value.toList() }
}
