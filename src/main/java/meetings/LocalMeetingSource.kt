package meetings

import com.pritelor.core.model.ActionRequest

/** The meetings kept on the device. */
interface LocalMeetingSource {
    suspend fun getMeetings(): List<Meeting>

    /** Replaces every stored meeting (and its extensions) by [meetings]. */
    suspend fun replaceMeetings(meetings: List<Meeting>)

    /** The stored extension values of the meetings that [ids] name. */
    suspend fun getDataExtensions(ids: List<ActionRequest>): List<MeetingDataExtension>
}
