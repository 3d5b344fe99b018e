/*
 * Checks FeaturedRecommendationSource, which gives each requested session a recommendation mark
 * and the featured sessions a featured mark. It also checks SessionExtrasSource, which merges such
 * marks into the sessions' extraData. The fakes answer a recommendation only for keynote, and a
 * featured session only for breakfast under the "featured_phrase" key.
 */
package recommendations2

import app.schedule.model.ActionResult
import app.schedule.model.ExtraData
import app.schedule.model.ScheduleRecommendation
import app.schedule3.FeaturedSessionsProvider
import app.schedule3.SessionExtrasSource
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import extradata.ExtraDataSource
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import sessiondata.FeaturedSession
import sessionitems.ScheduledSession
import usecases.RecommendationsUseCase
import java.time.ZonedDateTime

class FeaturedRecommendationSourceTest {

    private val breakfast = ActionRequest(ActionTarget("session"), "1001")
    private val keynote = ActionRequest(ActionTarget("session"), "1002")
    private val reason = ScheduleRecommendation(keynote, "phrase", "keynotes", emptyList())

    private val recommended = object : RecommendationsUseCase {
        // This overload never emits, so any mark in these tests comes from the list-based
        // overload.
        override fun getRecommendations(source: String, objectType: String, subType: String) = Observable.never<List<ScheduleRecommendation>>()
        override fun getRecommendations(ids: List<ActionRequest>) = Observable.just(listOf(reason))
    }
    private val featured = object : FeaturedSessionsProvider {
        override fun getFeaturedSessions(featuredPhraseKey: String) =
            Observable.just(if (featuredPhraseKey == "featured_phrase") listOf(FeaturedSession(breakfast)) else emptyList())
    }

    @Test
    fun eachAskedSessionGetsItsRecommendationInOrderThenTheFeaturedSessionsTheirMark() {
        // The recommendation marks come first, one per asked session in the order given, with null
        // where none was found; the featured marks follow.
        val marks = FeaturedRecommendationSource(recommended, featured).fetch(listOf(breakfast, keynote)).blockingFirst()
        assertEquals(listOf(
            ExtraData(breakfast, "recommendation", null),
            ExtraData(keynote, "recommendation", reason),
            ExtraData(breakfast, "featured", FeaturedSession(breakfast)),
        ), marks)
        // without recommendations (signed out) the featured marks still come
        assertEquals(listOf(ExtraData(breakfast, "featured", FeaturedSession(breakfast))),
            FeaturedRecommendationSource(null, featured).fetch(listOf(breakfast)).blockingFirst())
    }

    @Test
    fun aSourceWithNothingForTheSessionsHoldsBackNoMarks() {
        // such as the meetings' source when no meeting is on the schedule: it completes at once
        val silent = object : ExtraDataSource {
            // Completes without any list, which must not keep the other source's marks from
            // reaching the rows.
            override fun fetch(ids: List<ActionRequest>) = Observable.empty<List<ExtraData>>()
        }
        // Every time is NOW, because only the ids matter to the sources.
        val sessions = listOf(breakfast, keynote).map { ScheduledSession(it, it.id, NOW, NOW, NOW, null, emptyList(), null, null, null) }
        // publish lets the composed transformer subscribe to the session list more than once
        // through a single upstream subscription, and blockingLast returns the final rows emitted.
        val rows = Observable.just<List<ActionResult>>(sessions)
            .publish { it.compose(SessionExtrasSource(listOf(silent, FeaturedRecommendationSource(recommended, featured)))) }
            .blockingLast()
        // Breakfast holds both marks, while keynote holds only its recommendation and no featured
        // key.
        assertEquals(listOf(mapOf("recommendation" to null, "featured" to FeaturedSession(breakfast)), mapOf("recommendation" to reason)),
            rows.map { (it as ScheduledSession).extraData })
    }

    private companion object {
        val NOW: ZonedDateTime = ZonedDateTime.parse("2026-12-16T09:30:00Z")
    }
}
