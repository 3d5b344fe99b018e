package meetings

/** Where the user's meetings come from. */
interface MeetingRepository {
    suspend fun fetchMeetings(): List<Meeting>
}

/** [MeetingRepository] under the name the meetings component uses. */
typealias MeetingService = MeetingRepository
