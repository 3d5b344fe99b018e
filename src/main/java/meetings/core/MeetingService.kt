package meetings.core

/** [meetings.MeetingRepository] under the name the meetings module uses. */
typealias MeetingService = meetings.MeetingRepository

/** The meetings kept on the device, under the name the meetings component uses. */
typealias MeetingStore = meetings.LocalMeetingSource
