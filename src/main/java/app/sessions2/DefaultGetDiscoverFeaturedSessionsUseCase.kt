/*
 * Builds the featured-sessions result by fetching featured sessions from now or a given time
 * onward. It transforms and truncates them and runs them through the extra-data, action and
 * grouping transformers. It then wraps the grouped map with the untruncated fetched count.
 */
package app.sessions2

import app.actions.scan.ActionUseCase
import app.featured.FeaturedSessions
import app.schedule.model.ActionResult
import app.schedule3.SessionGrouper
import app.schedule3.SessionTransformer
import sessiondata.SessionFilter
import extradata.ExtraDataSourceProvider
import sessionrepo.SessionRepository
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable

open class DefaultGetDiscoverFeaturedSessionsUseCase(
    private val scheduleRepository: SessionRepository,
    private val transformer: SessionTransformer,
    private val extraDataUseCase: ExtraDataSourceProvider,
    private val actionsUseCase: ActionUseCase<ActionResult>
) : ScheduleSource {

    override fun getSchedule(
        limit: Int?,
        time: ZonedDateTime?
    ): Flow<FeaturedSessions> {
        // Asking for one more than limit lets count exceed limit when more sessions exist: limit 5
        // fetches up to 6, and 6 results give count 6 while only 5 are transformed.
        val filter = SessionFilter(
            null,
            (time ?: ZonedDateTime.now()).withZoneSameInstant(ZoneOffset.UTC),
            null,
            limit?.let { it + 1 }  // We adjust to know if there's more after the limit
        )
        // Written by the first map and read later by the final map, so FeaturedSessions carries
        // the size of the fetched list rather than the truncated one.
        var count = 0
        // Converted to an Rx Observable so the three transformers can be applied with compose,
        // then converted back to a Flow at the end.
        return scheduleRepository.getFeaturedSessions(filter).map { sessions ->
            count = sessions.size
            if (limit != null) {
                sessions.take(limit).map { transformer.transform(it) }
            } else {
                sessions.map { transformer.transform(it) }
            }
        }.asObservable()
            .compose(extraDataUseCase)
            .compose(actionsUseCase)
            .compose(SessionGrouper())
            .map { sessionMap ->
                FeaturedSessions(
                    count,
                    sessionMap
                )
            }.asFlow()
    }
}
