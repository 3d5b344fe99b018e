/*
 * Converts proxy meeting responses into domain Meeting objects. transformMeeting parses the start
 * and end times into UTC ZonedDateTime values and rejects the meeting if either fails. It then
 * builds a plain-text description from the meeting's description, status, resource and
 * participants, using labels from ProxyConfig, and maps the extensions tied to the meeting's id.
 * The open protected helpers let subclasses change date parsing, description layout, person
 * formatting and extension mapping.
 */
package daldelia

import com.pritelor.proxy.meeting.DaldeLiaResponse
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import meetings.Meeting
import meetings.MeetingExtension
import settings.ProxyConfig
import util.DateParser
import util.Logger

/**
 * Turn Proxy Meetings into our Domain Meetings.
 */
open class DaldeLiaTransformer constructor(private val proxyConfig: ProxyConfig) {

    protected open fun getProxyConfig(): ProxyConfig = proxyConfig

    /**
     * Returns null when the meeting has no extensions; each extension records the meeting's id as
     * externalProxyId.
     */
    protected open fun mapExtensions(meeting: DaldeLiaResponse.Data.Meeting): List<MeetingExtension>? {
        return meeting.extensions?.map { extension -> MeetingExtension(
                externalProxyId = meeting.id,
                eventbaseExtensionId = extension.eventbaseExtensionId,
                attributeId = extension.attributeId,
                attributeKey = extension.attributeKey,
                attributeType = extension.attributeType,
                value = extension.value
        )}
    }

    /**
     * The parsed value's epoch-millisecond time becomes a UTC instant. Unparseable text is logged
     * as a warning and a DateTimeException as an error, and both yield null.
     */
    protected open fun parseMeetingDate(timeString: String): ZonedDateTime? {
        val meetingDate = DateParser.parse(timeString)?.time
        if (meetingDate == null) {
            Logger.warn(TAG, "Could not parse meeting date of $timeString")
            return null
        }

        try {
            val date = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(meetingDate), ZoneId.of("UTC"))

            return date
        } catch (e: DateTimeException) {
            Logger.error(TAG, "Error when parsing meeting date of $timeString ", e)
        }
        return null
    }

    /**
     * Returns null as soon as either time fails to parse, before any description work, so the
     * repository's mapNotNull skips the meeting.
     */
    fun transformMeeting(daldeLia: DaldeLiaResponse.Data.Meeting): Meeting? {
        val start = parseMeetingDate(daldeLia.startTime)
        if (start == null) {
            return null
        }

        val end = parseMeetingDate(daldeLia.endTime)
        if (end == null) {
            return null
        }

        val link = daldeLia.id
        val extId = daldeLia.externalId
        val location = daldeLia.location?.name
        val subject = daldeLia.subject

        val description = buildDescription(daldeLia)

        val extensions = mapExtensions(daldeLia)

        return Meeting(
                extId,
                start,
                end,
                link,
                location,
                subject = subject,
                description = description,
                extensions = extensions
        )
    }

    /**
     * Example: description "Agenda", status "CONFIRMED" and one participant "Ann" titled "Lead"
     * give "Agenda", a blank line, the status label, a newline, the mapped status, a blank line,
     * the participants label, a newline, then "Ann, Lead".
     */
    protected open fun buildDescription(daldeLia: DaldeLiaResponse.Data.Meeting): String {
        val description = StringBuilder(daldeLia.description?.takeIf { it.isNotBlank() }.orEmpty())

        if ( description.isNotEmpty() ) {
            description.appendLine().appendLine()
        }

        val statusMapping = getProxyConfig().statusMapping
        // The status is looked up by its lowercased form with the raw status as the default; a
        // null status or null mapping gives an empty string, so no status block is written.
        val status = daldeLia.status?.let {
            statusMapping?.optString(it.lowercase(Locale.getDefault()), it)
        } ?: ""

        if ( status.isNotBlank() ) {
            description.append(getProxyConfig().statusLabel).appendLine().append(status)
        }

        val resource = daldeLia.resource

        if ( resource != null ) {
            description.appendLine().appendLine().append(getProxyConfig().resourceLabel).appendLine()
            appendPerson(description, resource)
        }

        val people = daldeLia.participants

        if ( people != null && people.isNotEmpty() ) {
            description.appendLine().appendLine().append(getProxyConfig().participantsLabel).appendLine()

            for (participantIdx in people.indices) {
                val person = people[participantIdx]
                appendPerson(description, person)

                // A newline goes only between participants, so the last one has no trailing line
                // break.
                if (participantIdx < people.size - 1) {
                    description.appendLine()
                }
            }
        }

        return description.toString()
    }

    protected open fun appendPerson(
            stringBuilder: StringBuilder,
            person: DaldeLiaResponse.Data.Meeting.Person) {

        // A person is written as "name, title - company", with title and company each left out
        // when null or blank.
        stringBuilder.append(person.name)

        if (!person.title.isNullOrBlank()) {
            stringBuilder.append(", ").append(person.title)
        }

        if (!person.company.isNullOrBlank()) {
            stringBuilder.append(" - ").append(person.company)
        }
    }

    companion object {
        private const val TAG = "DaldeLiaTransformer"
    }
}
