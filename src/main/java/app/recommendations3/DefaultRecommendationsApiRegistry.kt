/*
 * Keeps recommendation APIs keyed by source name and turns their callback-based fetches into
 * suspend calls that run on the given context. An unknown source, an unsupported type list and a
 * null success result each give an empty list, while an onError callback throws
 * RecommendationException to the caller.
 */
package app.recommendations3

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import recommendations.RecommendationObjectType

/**
 * Defaults to 30000 ms, that is 30 seconds, on Dispatchers.IO.
 */
class DefaultRecommendationsApiRegistry(
    private val timeoutMillis: Long = 30000,
    private val coroutinecontext: CoroutineContext = Dispatchers.IO
): RecommendationsApiRegistry {

    private val apis = HashMap<String, RecommendationApi<*>>()

    override suspend fun getRecommendations(
        source: String,
        types: List<RecommendationObjectType>
    ): List<Recommendation> {
        val api = getApi(source) ?: return emptyList()
        if (!api.supports(types)) return emptyList()
        // A request that times out yields an empty list.
        return withContext(coroutinecontext){
            withTimeoutOrNull(timeoutMillis) {
                suspendCancellableCoroutine { continuation ->
                    api.fetchRecommendations(types, object : RecommendationApi.RecommendationCallback {
                        override fun onError(message: String?) {
                            // This exception propagates out of withContext to the caller; it is
                            // not turned into an empty list.
                            continuation.resumeWithException(RecommendationException(message))
                        }
                        override fun onSuccess(recommendations: List<Recommendation>?) {
                            continuation.resume(recommendations ?: emptyList())
                        }
                    })
                }
            }
        } ?: emptyList()
    }

    fun getApi(source: String): RecommendationApi<*>? {
        return apis[source]
    }

    override fun registerApi(
        source: String,
        api: RecommendationApi<*>
    ) {
        // Only the first API registered under a source is kept; later registrations with the same
        // key are ignored.
        if (!apis.containsKey(source)) {
            apis[source] = api
        }
    }

}
