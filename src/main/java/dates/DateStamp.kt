package dates

import sqlite.versions2.TransactionalDatabase.DatabaseVersion
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A database version given by a date (the attendee database). Prints as UTC "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
data class DateStamp(val date: Date) : DatabaseVersion {
    override fun compareTo(other: DatabaseVersion): Int =
        if (other is DateStamp) date.compareTo(other.date) else toString().compareTo(other.toString())

    override fun toString(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(date)
}
