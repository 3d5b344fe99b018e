/*
 * Formats event times for display and for speech; the formatting methods return visible text, with
 * audible text second when they return a Pair. The constructor loads every format string and
 * formatter once, from resources and the device locale. It then sets sameZone by comparing the
 * event zone with the system zone. When the zones differ and hybrid-at-home is off, formatOffset
 * appends the start's short zone name; otherwise times carry no zone label.
 */
package app.eventtime

import android.content.Context
import app.api.SyncPreferences
import app.config.AppConfig
import app.res2.StringRes
import logging.Logger
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

open class DefaultDateTimeFormatter(
    private val context: Context,
    eventTimezone: String,
    private val hybridAtHome: Boolean = AppConfig.isHybridTimeZoneSettingEnabled() && SyncPreferences.getValue("pref_hybrid_at_home", false),
    systemTimeZoneId: ZoneId = ZoneId.systemDefault(),
) : EventTimeFormatter
{
    private val timeZoneId: String

    protected val timeDisplayFormat: String
    protected val timeZoneDisplayFormat: String
    protected val audibleTimeFormat: String
    protected val audibleTimeZoneFormat: String
    protected val timeSectionTitle: String
    protected val audibleSectionTitle: String
    protected val zoneFormatter: DateTimeFormatter
    protected val meridiemFormatter: DateTimeFormatter
    protected val timeFormatter: DateTimeFormatter
    protected val dateFormatter: DateTimeFormatter
    protected val dateRangeFormatter: DateTimeFormatter
    protected val endDateFormatter: DateTimeFormatter
    protected val listDateTimeFormatter: DateTimeFormatter
    protected val listTimeFormatter: DateTimeFormatter

    private val zoneId: ZoneId
    private val sameZone :Boolean

    init
    {
        // Assigned before parseZoneId runs below, because its log message reads this field and so
        // shows the rejected value.
        timeZoneId = eventTimezone

        timeDisplayFormat = context.getString(StringRes.timeDisplay)
        timeZoneDisplayFormat = context.getString(StringRes.timeDisplayTimezone)
        audibleTimeFormat = context.getString(StringRes.timeDisplayAudible)
        audibleTimeZoneFormat = context.getString(StringRes.timeDisplayTimezoneAudible)
        timeSectionTitle = context.getString(StringRes.sectionTimeDisplay)
        audibleSectionTitle = context.getString(StringRes.sectionTimeAudible)

        zoneFormatter = DateTimeFormatter.ofPattern("zzz")
        meridiemFormatter = DateTimeFormatter.ofPattern("a")
        // Follows the device's 12- or 24-hour setting: the Android time format is read as a
        // SimpleDateFormat pattern and rebuilt as a java.time formatter.
        timeFormatter = DateTimeFormatter.ofPattern((android.text.format.DateFormat.getTimeFormat(context) as SimpleDateFormat).toPattern())
        // The resource string is a skeleton that getBestDateTimePattern reorders and fills for the
        // default locale, so field order follows the user's region; the next two lines work the
        // same way.
        dateFormatter = DateTimeFormatter.ofPattern(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), context.getString(StringRes.dateFormatPattern)))
        dateRangeFormatter = DateTimeFormatter.ofPattern(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), context.getString(StringRes.dateRangePattern)))
        endDateFormatter = DateTimeFormatter.ofPattern(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), context.getString(StringRes.endDatePattern)))
        // The two list patterns are used exactly as written in resources, with no locale
        // adjustment.
        listDateTimeFormatter = DateTimeFormatter.ofPattern(context.getString(StringRes.listDateTimeFormat))
        listTimeFormatter = DateTimeFormatter.ofPattern(context.getString(StringRes.listTimeFormat))

        zoneId = this.parseZoneId(eventTimezone)
        // normalized() turns zones with fixed rules into offsets, so "UTC" and "Etc/UTC" both
        // become Z and match. Two region IDs with the same rules but different names still differ.
        sameZone = (zoneId.normalized() == (systemTimeZoneId.normalized()))
    }

    // ZoneId.of throws DateTimeException for malformed or unknown IDs; such values fall back to
    // UTC, so a bad ID does not stop construction.
    private fun parseZoneId(value: String): ZoneId
    {
        return try
        {
            ZoneId.of(value)
        }
        catch (ex : DateTimeException)
        {
            Logger.d("DefaultDateTimeFormatter", "Invalid timezone ID of $timeZoneId, defaulting to UTC.")
            ZoneId.of("UTC")
        }
    }

    // On a whole hour, keeps only the hour part without its leading zero
    private fun formatOffset(time:ZonedDateTime) :String
    {
        // For example, "GMT-05:00" becomes "GMT-5" and "GMT+10:00" "GMT+10"; a name with no colon
        // is returned unchanged.
        val formatted = zoneFormatter.format(time)
        // A name with non-zero minutes, such as "GMT+05:30", has "30" as its second part and is
        // kept whole, while "GMT+00:00" becomes "GMT+0".
        val split = formatted.split(":")
        return if(split.getOrNull(1) == "00") split[0].replace(Regex("([+-])0(?=\\d)"), "$1") else formatted
    }


    override fun format2(start: ZonedDateTime?, end: ZonedDateTime?, formatted : String?): String
    {
        // A caller-supplied string is returned as it is; null and empty both fall through to
        // building one.
        if (!formatted.isNullOrEmpty())
            return formatted

        // The date comes from start and the time from end. A null start or end gives an empty
        // part, since DateTimeFormatter.format rejects null.
        val date = start?.let { listDateTimeFormatter.format(it) } ?: ""
        val time = end?.let { listTimeFormatter.format(it) } ?: ""

        // The offset label is taken from start, so a null start always takes the plain format,
        // even when the zones differ.
        return if (start != null && !sameZone && !hybridAtHome)
        {
            val offset = formatOffset(start)
            String.format(timeZoneDisplayFormat, date, time, offset)
        }
        else
        {
            String.format(timeDisplayFormat, date, time)
        }
    }

    open fun formatDate(time : ZonedDateTime?) : Pair<String, String>
    {
        // Display and audible texts are the same string here, matching the Pair shape of the range
        // methods.
        return if(time != null) {
            val formatted = dateFormatter.format(time)
            Pair(formatted, formatted)
        } else {
            Pair("", "")
        }
    }

    open fun formatTimeRange(start: ZonedDateTime?, end: ZonedDateTime?): Pair<String, String>
    {
        if(start == null)
            return Pair("", "")

        var startFormatted = timeFormatter.format(start)
        // With no end there is no range, so the bare start time serves as both texts, without any
        // offset label.
        if(end == null)
            return Pair(startFormatted, startFormatted)

        val startMeridiem = meridiemFormatter.format(start)
        val endMeridiem = meridiemFormatter.format(end)
        // When both ends share a marker it is shown only once: "9:00 AM" to "11:00 AM" gives
        // "9:00" and "11:00 AM". In a 24-hour pattern the marker text is absent from the formatted
        // time, so replace changes nothing.
        if(startMeridiem == endMeridiem)
            startFormatted = startFormatted.replace(startMeridiem, "").trim()

        val endFormatted = timeFormatter.format(end)
        return if(sameZone || hybridAtHome)
        {
            val format = String.format(timeDisplayFormat, startFormatted, endFormatted)
            val audible = String.format(audibleTimeFormat, startFormatted, endFormatted)
            Pair(format, audible)
        }
        else
        {
            // The zone label is taken from start alone; end's zone is not consulted.
            val offset = formatOffset(start)
            val format = String.format(timeZoneDisplayFormat, startFormatted, endFormatted, offset)
            val audible = String.format(audibleTimeZoneFormat, startFormatted, endFormatted, offset)
            Pair(format, audible)
        }
    }

    open fun formatTimeRangeWithDate(date: ZonedDateTime?, start: ZonedDateTime?, end: ZonedDateTime?): Pair<String, String>
    {
        val (timeRange, audibleRange) = formatTimeRange(start, end)
        if(date == null)
            return Pair(timeRange, audibleRange)

        // The visible title uses the date-range pattern and the audible title the end-date
        // pattern, each filled with the matching range text.
        val timeSection = String.format(timeSectionTitle, timeRange, dateRangeFormatter.format(date))
        val audibleSection = String.format(audibleSectionTitle, audibleRange, endDateFormatter.format(date))
        return Pair(timeSection, audibleSection)
    }
}
