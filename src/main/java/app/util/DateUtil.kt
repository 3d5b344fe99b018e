package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates of the favourites as the servers exchange them: ISO 8601 in UTC. */
object DateUtil {
    private const val ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private val READ = listOf(ISO, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss")

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The date in the text, or null when it is empty or in none of the known forms. */
    @JvmStatic
    fun parse(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        for (pattern in READ) {
            try {
                return format(pattern).parse(text)
            } catch (ignored: ParseException) {
            }
        }
        return null
    }

    @JvmStatic
    fun format(date: Date): String? = format(ISO).format(date)
}
