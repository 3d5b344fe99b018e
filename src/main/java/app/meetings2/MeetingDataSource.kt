package app.meetings2

import app.schedule.model.ExtraData
import app.schedule.source.ExtraDataSource
import com.pritelor.core.model.ActionRequest
import io.reactivex.Observable
import meetings.data.MeetingRepository

open class MeetingDataSource(private val meetingRepository: MeetingRepository) : ExtraDataSource {

    override fun fetchByIds(ids: List<ActionRequest>): Observable<List<ExtraData>> {
        // Only requests whose target is meetingType reach the repository; all others are dropped.
        val notEmpty = ids
            .filter { it.target == meetingType }

        // With no meeting requests this completes without emitting, rather than emitting an empty
        // list.
        return if (notEmpty.isEmpty()) Observable.empty() else meetingRepository
            .getDataExtensions(notEmpty)
            .map { dataExtensions ->
                dataExtensions.map {
                    // Each extension becomes one key/value entry tied to its meeting id.
                    ExtraData(
                        model = ActionRequest(meetingType, it.meetingId),
                        dataKey = it.key,
                        dataValue = it.value
                    )
                }
            }
    }
}
