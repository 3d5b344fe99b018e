/*
 * Supplies extra key/value data for meeting requests by keeping only the requests aimed at
 * meetingType, asking the repository for their data extensions, and turning each extension into an
 * ExtraData.
 */
package app.meetings2

import app.schedule.model.ExtraData
import extradata.ExtraDataSource
import com.pritelor.core.model.ActionRequest
import io.reactivex.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import meetings.data.MeetingRepository

open class MeetingDataSource(private val meetingRepository: MeetingRepository) : ExtraDataSource {

    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> {
        val notEmpty = ids
            .filter { it.target == meetingType }

        // With no meeting requests, the stream completes without emitting, rather than emitting an
        // empty list.
        return if (notEmpty.isEmpty()) Observable.empty() else Observable.fromPublisher(meetingRepository
            .getDataExtensions(notEmpty).toFlowable(BackpressureStrategy.LATEST))
            .map { dataExtensions ->
                dataExtensions.map {
                    // The id is rebuilt from meetingType and the extension's meetingId, not taken
                    // from the incoming request.
                    ExtraData(
                        id = ActionRequest(meetingType, it.meetingId),
                        key = it.key,
                        value = it.value
                    )
                }
            }
    }
}
