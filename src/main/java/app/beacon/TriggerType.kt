package app.beacon

/** What a beacon sighting is: the device arrived at it, stayed near it, or left it. */
enum class TriggerType { ARRIVAL, DWELL, DEPARTURE }
