/*
 * Suspending storage that loads status strings for requests and replaces them with remote records.
 */
package sessionstatus

import com.pritelor.core.model.ActionRequest
import remote.SessionStatusRecord

interface SessionStatusLocalSource {

    suspend fun loadStatuses(ids: List<ActionRequest>): List<Pair<ActionRequest, String>>

    suspend fun saveStatuses(records: List<SessionStatusRecord>)
}
