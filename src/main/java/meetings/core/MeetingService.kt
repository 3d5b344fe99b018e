package meetings.core

/** [meetings.MeetingRepository] under the name the meetings module uses. */
typealias MeetingService = meetings.MeetingRepository
