/*
 * Exposes the single zone used to map meeting times.
 */
package app.meetings

import java.time.ZoneId

interface TimeZoneSource {
    val zoneId: ZoneId
}
