package scheduledata

import app.discover.local.DiscoverLocalDataSource
import discover.DiscoverResult
import discover.remote.DiscoverRemoteDataSource
import repository.DiscoverRepository
import repository.DiscoverRequest

/**
 * Discover screens: from the cache while it is fresh, else fetched from the discover service, stored
 * (which renews the cache) and read back. When the fetch fails, screens still in the cache are
 * served; with none cached the error is returned.
 */
internal class ScheduleDataSource(
    private val local: DiscoverLocalDataSource,
    private val remote: DiscoverRemoteDataSource
) : DiscoverRepository {

    override suspend fun getDiscover(request: DiscoverRequest): DiscoverResult {
        val id = when (request) {
            is DiscoverRequest.Query -> request.id
        }
        if (!local.isExpired()) {
            val cached = local.getByScreen(id)
            if (cached is DiscoverResult.Success && cached.screens.isNotEmpty()) return cached
        }
        return when (val fetched = remote.fetch()) {
            is DiscoverResult.Success -> {
                local.save(fetched.screens)
                val stored = local.getByScreen(id)
                // Without an open cache database the fetched screen is served directly.
                if (stored is DiscoverResult.Success && stored.screens.isNotEmpty()) stored
                else DiscoverResult.Success(fetched.screens.filter { it.id == id })
            }
            is DiscoverResult.Empty -> local.getByScreen(id)
            is DiscoverResult.Error -> {
                val cached = local.getByScreen(id)
                if (cached is DiscoverResult.Success && cached.screens.isNotEmpty()) cached else fetched
            }
        }
    }
}
