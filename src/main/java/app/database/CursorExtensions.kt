package app.database

import android.database.Cursor
import util.Logger
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.DateTimeException

/**
 * Every element is the same cursor moved on one row. The sequence ends when moveToNext returns
 * false, and it can only be read once.
 */
fun Cursor.toSequence(): Sequence<Cursor> = generateSequence { if (moveToNext()) this else null }

/**
 * Get a [ZonedDateTime] from the database, assuming that the db entry is
 * formatted as `YYYY-MM-dd HH:mm:ss` in UTC time.
 *
 * @return null if the database entry is null, or the value cannot
 * be parsed.
 */
fun Cursor.getDateTime(columnIndex: Int): ZonedDateTime? = getString(columnIndex)?.let { dateTimeString ->
    try {
        // Separators and length are checked before any digit is read. A malformed value throws
        // IllegalArgumentException, which is caught below and turned into null.
        require(dateTimeString.length == 19) { "Required string length of 19, found ${dateTimeString.length}" }
        require(dateTimeString[4] == '-') { "Missing required '-' at index 4" }
        require(dateTimeString[7] == '-') { "Missing required '-' at index 7" }
        require(dateTimeString[10] == ' ') { "Missing required ' ' at index 10" }
        require(dateTimeString[13] == ':') { "Missing required ':' at index 13" }
        require(dateTimeString[16] == ':') { "Missing required ':' at index 16" }
        // Fixed-width layout, read digit by digit
        val year = Character.digit(dateTimeString[0], 10) * 1000 + Character.digit(dateTimeString[1], 10) * 100 +
            Character.digit(dateTimeString[2], 10) * 10 + Character.digit(dateTimeString[3], 10)
        // Each field comes from fixed positions. For example, "14" at index 11 gives an hour of
        // 1*10+4 = 14.
        val month = Character.digit(dateTimeString[5], 10) * 10 + Character.digit(dateTimeString[6], 10)
        val day = Character.digit(dateTimeString[8], 10) * 10 + Character.digit(dateTimeString[9], 10)
        val hour = Character.digit(dateTimeString[11], 10) * 10 + Character.digit(dateTimeString[12], 10)
        val minute = Character.digit(dateTimeString[14], 10) * 10 + Character.digit(dateTimeString[15], 10)
        val second = Character.digit(dateTimeString[17], 10) * 10 + Character.digit(dateTimeString[18], 10)
        // Nanoseconds are always 0, and the stored value is read as UTC.
        val utcDate: ZonedDateTime = ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneOffset.UTC)
        utcDate
    } catch (e: DateTimeException) {
        // Both catch blocks log the raw string and return null rather than throw.
        Logger.error("DatabaseExt", "Error parsing database DateTime string: $dateTimeString")
        null
    } catch (e: IllegalArgumentException) {
        Logger.error("DatabaseExt", "Error parsing database DateTime string: $dateTimeString")
        null
    }
}

/**
 * Allows us to account for nullability when we do a retrieve of a [Int] from the cursor
 */
fun Cursor.getNullableInt(columnIndex: Int): Int? = if (isNull(columnIndex)) null else getInt(columnIndex)

/**
 * Allows us to account for nullability when we do a retrieve of a [String] from the cursor
 */
fun Cursor.getNullableString(columnIndex: Int): String? = if (isNull(columnIndex)) null else getString(columnIndex)
