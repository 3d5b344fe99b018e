package app.schedule3

import app.schedule.model.ExtraData
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.EntityTypes
import extradata.ExtraDataSource
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import sessiondata.SessionFilter
import sessionrepo.SessionRepository

/**
 * Extra data "schedule_info": for each requested session, its schedule entry as the event database
 * holds it (times in the zone of [settings]). Requests for other kinds of objects get none.
 */
open class ScheduleInfoSource(
    protected val settings: ScheduleConfig,
    protected val repository: SessionRepository
) : ExtraDataSource {

    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> {
        val sessionIds = ids.filter { it.target == EntityTypes.session }.toSet()
        if (sessionIds.isEmpty()) return Observable.just(emptyList())
        val transformer = SessionTransformer(settings)
        return repository.getSessionsByIds(SessionFilter(), sessionIds)
            .map { sessions ->
                sessions.map { ExtraData(ActionRequest(EntityTypes.session, it.id), KEY, transformer.transform(it)) }
            }
            .asObservable()
    }

    companion object {
        const val KEY = "schedule_info"
    }
}
