/*
 * Read access to meetings and their data extensions, each delivered as an RxJava Observable of a
 * list.
 */
package meetings.data

import com.pritelor.core.model.ActionRequest
import io.reactivex.Observable
import meetings.Meeting
import meetings.MeetingDataExtension

interface MeetingRepository {

    fun getDataExtensions(ids: List<ActionRequest>): Observable<List<MeetingDataExtension>>

    fun getMeetings(): Observable<List<Meeting>>

}
