/*
 * Contract for loading discover screens as one DiscoverResult.
 */
package discover.remote

import discover.DiscoverResult

interface DiscoverRemoteDataSource {
    suspend fun fetch(): DiscoverResult
}
