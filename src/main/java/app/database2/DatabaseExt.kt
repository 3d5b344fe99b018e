/*
 * Turns fixed-layout date-time text from an Android Cursor column into a UTC ZonedDateTime by
 * checking separators at fixed positions and building each field from its digits, logging a
 * warning and returning null when the text does not fit.
 */
package app.database2

import android.database.Cursor
import logging.Logger
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.DateTimeException

// Reads a "yyyy-MM-dd HH:mm:ss" column value as a UTC date-time; null when absent or malformed
fun Cursor.parseDateTime(index: Int): ZonedDateTime? = getString(index)?.let {
    try {
        // The length check comes first so every indexed read below, up to index 18, stays inside
        // the string; a failed require throws IllegalArgumentException, which is caught below.
        require(it.length == 19) { "Required string length of 19, found ${it.length}" }
        require(it[4] == '-') { "Missing required '-' at index 4" }
        require(it[7] == '-') { "Missing required '-' at index 7" }
        require(it[10] == ' ') { "Missing required ' ' at index 10" }
        require(it[13] == ':') { "Missing required ':' at index 13" }
        require(it[16] == ':') { "Missing required ':' at index 16" }
        // Each field is built by place value: for the year, the first four characters count as
        // thousands, hundreds, tens and units.
        val year = Character.digit(it[0], 10) * 1000 + Character.digit(it[1], 10) * 100 +
            Character.digit(it[2], 10) * 10 + Character.digit(it[3], 10)
        val month = Character.digit(it[5], 10) * 10 + Character.digit(it[6], 10)
        val day = Character.digit(it[8], 10) * 10 + Character.digit(it[9], 10)
        val hour = Character.digit(it[11], 10) * 10 + Character.digit(it[12], 10)
        val minute = Character.digit(it[14], 10) * 10 + Character.digit(it[15], 10)
        val second = Character.digit(it[17], 10) * 10 + Character.digit(it[18], 10)
        // Nanoseconds are always 0; an out-of-range field such as month 13 makes this throw
        // DateTimeException.
        ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneOffset.UTC)
    } catch (e: DateTimeException) {
        Logger.w("DatabaseExt", "Error parsing database DateTime string: $it")
        null
    } catch (e: IllegalArgumentException) {
        Logger.w("DatabaseExt", "Error parsing database DateTime string: $it")
        null
    }
}
