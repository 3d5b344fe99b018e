/*
 * Tests the recommendation sync, the recommendations use case and the API registry against an
 * in-memory repository. The config lists two sources and maps one source's criterion to the
 * recommendation type phrase. The sync test counts remote fetches: a non-attendee fetches nothing,
 * a failure clears the cache time, and a successful sync then holds for the sync delay. The
 * mapping test checks that unmapped recommendations are dropped. The registry test checks the
 * error, silent and unknown-source results.
 */
package app.sync

import app.recommendations2.RecommendationsConfig
import app.recommendations3.DefaultRecommendationsApiRegistry
import app.recommendations3.RecommendationApi
import app.recommendations3.RecommendationException
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recommendations.Recommendation
import recommendations.RecommendationObjectType
import recommendations.RecommendationsRepository
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RecommendationRulesTest {

    private val config = object : RecommendationsConfig {
        // There are two sources, a and e, so one attendee sync makes two fetches.
        override val recommendationSources = setOf(SyncObjectItem("eventbase", "a", "a"), SyncObjectItem("eventbase", "e", "e"))
        override val isMatchesRespectsPermissions = true
        override val isShowAttendeeRowThumbnail = true
        override val isMatchesEmptyViewShowAddTagsBtn = true
        override val matchCriteria = listOf("category")
        // Maps the e source's category criterion to phrase. The a source's connection has no
        // entry, which is why the attendee recommendation is dropped in the mapping test.
        override val matchMapping = mapOf("e:::category" to "phrase")
        // This is the period within which a repeat sync makes no fetch, as the sync test's comment
        // describes.
        override val syncDelay = 300L
    }

    /** Counts the server fetches, which the sync makes on parallel threads; the first [failures] of them fail. */
    private class Server(failures: Int = 0, val cached: List<Recommendation> = emptyList()) : RecommendationsRepository {
        /**
         * getAndDecrement returns the old value, so with failures = 1 only the first fetch throws
         * and every later one returns an empty list. The counter simply goes negative.
         */
        private val failures = AtomicInteger(failures)
        /**
         * Atomic because the sync runs its fetches on parallel threads.
         */
        private val fetchCount = AtomicInteger()
        val fetches get() = fetchCount.get()
        override suspend fun getLocalRecommendations(apiName: String?, objectTypes: List<RecommendationObjectType>) = cached
        override suspend fun getRecommendationsRemote(apiName: String?, objectTypes: List<RecommendationObjectType>): List<Recommendation> {
            fetchCount.incrementAndGet()
            if (failures.getAndDecrement() > 0) throw RecommendationException("offline")
            return emptyList()
        }
        override fun getRecommendations(apiName: String?, objectTypes: List<RecommendationObjectType>): Flow<List<Recommendation>> = flowOf(cached)
    }

    /**
     * Builds an attendee state whose observable emits just the given value.
     */
    private fun attending(yes: Boolean) = object : AttendeeRecommendationState() {
        override fun observeIsAttending(): Observable<Boolean> = Observable.just(yes)
    }

    @Test
    fun syncFetchesEachSourceOfAnAttendeeOnlyOnceTheCacheHasExpiredAndAgainAfterAFailure() = runBlocking {
        val server = Server(failures = 1)
        val sync = DefaultSyncRecommendationsUseCase(config, server)
        sync.sync(attending(false))
        assertEquals(0, server.fetches)

        // Both sources are fetched, bringing the count to 2, and one of the fetches throws. The
        // sync lets it out as a RecommendationException.
        assertThrows(RecommendationException::class.java) { runBlocking { sync.sync(attending(true)) } }
        assertEquals(2, server.fetches)
        // the failure cleared the cache time: the next sync asks again, then the cache holds for 300 s
        sync.sync(attending(true))
        sync.sync(attending(true))
        // The count is 2 from the failed sync, 2 from the retry and 0 from the sync within the
        // hold, so 4.
        assertEquals(4, server.fetches)
    }

    @Test
    fun recommendationsTakeTheMappedTypeAndUnmappedOnesAreDropped() = runBlocking {
        val session = Recommendation("1002", RecommendationObjectType("e", "e"), "category", "keynotes", emptyList())
        val attendee = Recommendation("503", RecommendationObjectType("a", "a"), "connection", null, emptyList())
        // The cached list is what both getLocalRecommendations and getRecommendations return, so
        // no remote fetch takes part here.
        val served = DefaultRecommendationsUseCase(config, Server(cached = listOf(session, attendee)), RecommendationMapper())
            .observeRecommendations(FilteredRequest("eventbase", listOf(ObjectTypeDto("e"), ObjectTypeDto("a")), RecommendationFilter(), false))
            .first()
        // Only the session survives, with its category mapped to phrase.
        assertEquals(listOf("1002" to "phrase"), served.map { it.objectId to it.recommendationType })
    }

    @Test
    fun theRegistryKeepsTheFirstApiOfASourceAndTurnsItsAnswerIntoTheCallsResult() = runBlocking {
        // Builds an API that supports every type list and answers each fetch through the given
        // callback.
        fun api(answer: (RecommendationApi.RecommendationCallback) -> Unit) = object : RecommendationApi<Any> {
            override fun supports(types: List<RecommendationObjectType>) = true
            override fun fetchRecommendations(types: List<RecommendationObjectType>, callback: RecommendationApi.RecommendationCallback) = answer(callback)
        }
        val types = listOf(RecommendationObjectType("e", null))
        // The 200 ms timeout bounds how long getRecommendations waits for a callback.
        val registry = DefaultRecommendationsApiRegistry(timeoutMillis = 200)
        registry.registerApi("eventbase", api { it.onError("HTTP 401") })
        // This second API for eventbase would succeed, yet the call below still throws, so the
        // first registration is the one kept.
        registry.registerApi("eventbase", api { it.onSuccess(null) })
        registry.registerApi("silent", api { })

        // The first API's onError comes out of the call as a thrown RecommendationException.
        assertThrows(RecommendationException::class.java) { runBlocking { registry.getRecommendations("eventbase", types) } }
        // no answer within the timeout, or no such source: nothing
        assertTrue(registry.getRecommendations("silent", types).isEmpty())
        assertTrue(registry.getRecommendations("other", types).isEmpty())
    }
}
