package repository

import discover.DiscoverResult

/** Discover screens, from the local cache or the discover service. */
interface DiscoverRepository {
    suspend fun getDiscover(request: DiscoverRequest): DiscoverResult
}

/** What to read from a [DiscoverRepository]. */
sealed class DiscoverRequest {
    /** The screen with id [id]. */
    data class Query(val id: String) : DiscoverRequest()
}
