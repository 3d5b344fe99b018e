/*
 * Turns stored session status strings into ExtraData entries for requests. fetch reads statuses
 * through the repository, which also triggers a background sync, and maps each string through a
 * JSON table from config that is parsed anew on every call.
 */
package sessionstatus

import com.pritelor.core.model.ActionRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import extradata.ExtraDataSource
import app.schedule.model.ExtraData
import io.reactivex.rxjava3.core.Observable
import settings.SessionStatusConfig
import status.SessionStatusValue

/**
 * [ExtraDataSource] implementation which loads session status data.
 */
open class SessionStatusProvider(
        private val sessionStatusRepository: SessionStatusRepository,
        private val config: SessionStatusConfig)
    : ExtraDataSource {

    private class SessionStatusMapType : TypeToken<Map<String, SessionStatusValue>>()

    private val gson = Gson()

    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> {
        /**
         * Empty input completes without emitting and never calls the repository, so no sync is
         * triggered.
         */
        if (ids.isEmpty()) {
            return Observable.empty()
        }
        val sessionStatusMap = parseSessionStatusMap(config.statusMapJson)
        return sessionStatusRepository.getStatuses(ids).map { toStatusRecords(sessionStatusMap, it) }
    }

    private fun toStatusRecords(sessionStatusMap: Map<String, SessionStatusValue>, statuses: List<Pair<ActionRequest, String>>) =
        statuses.map {
            // A status missing from the table gives null data; for example, "closed" with a table
            // holding only "open" yields null.
            ExtraData(it.first, "session_status", sessionStatusMap[it.second])
        }

    private fun parseSessionStatusMap(statusMapJson: String): Map<String, SessionStatusValue> {
        val empMapType = SessionStatusMapType().type
        return try {
            gson.fromJson<Map<String, SessionStatusValue>>(statusMapJson, empMapType)
        } catch (e: JsonSyntaxException) {
            emptyMap()
        }
    }
}
