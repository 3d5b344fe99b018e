/*
 * Reads session statuses for requests and asks for a remote refresh.
 */
package sessionstatus

import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Observable

interface SessionStatusRepository {

    fun getStatuses(ids: List<ActionRequest>): Observable<List<Pair<ActionRequest, String>>>

    fun updateStatuses()
}
