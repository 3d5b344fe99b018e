package util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

/** Reads the date-times that servers send: ISO-8601 with an offset or "Z", or without one (UTC). */
object DateParser {

    private val spaced = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]")

    /** The instant [text] names; null when it is no date-time of those forms. */
    @JvmStatic
    fun parse(text: String?): Date? {
        val value = text?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
        val instant = tryParse { OffsetDateTime.parse(value).toInstant() }
            ?: tryParse { Instant.parse(value) }
            ?: tryParse { LocalDateTime.parse(value).toInstant(ZoneOffset.UTC) }
            ?: tryParse { LocalDateTime.parse(value, spaced).toInstant(ZoneOffset.UTC) }
            ?: return null
        return Date.from(instant)
    }

    private inline fun tryParse(block: () -> Instant): Instant? =
        try {
            block()
        } catch (e: DateTimeParseException) {
            null
        }
}
