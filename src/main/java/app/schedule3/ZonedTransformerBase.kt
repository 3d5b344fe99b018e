/*
 * Base for transformers that carry the time zone used to convert session times; subclasses may
 * override it.
 */
package app.schedule3

import java.time.ZoneId

abstract class ZonedTransformerBase(open val zoneId: ZoneId) {

    companion object {}

}
