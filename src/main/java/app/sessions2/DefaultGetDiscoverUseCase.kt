/*
 * Builds a Discover screen for an id by reading the current date from the config source, fetching
 * that id from the repository on the given dispatcher and passing the first returned screen to the
 * mapper. Empty results, including a success with no screens, and errors each become a Discover
 * with a blank name and no containers, stamped with the same date. Errors also carry the failure's
 * details.
 */
package app.sessions2

import discover.builder.DiscoverSectionMapper
import discover.model2.Discover
import discover.model2.DiscoverError
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.DiscoverRepository
import repository.DiscoverRequest
import discover.DiscoverResult
import welcome.config.ConfigSource

open class DefaultGetDiscoverUseCase(
    private val config: ConfigSource,
    private val repository: DiscoverRepository,
    private val transformer: DiscoverSectionMapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : DiscoverSource {

    override suspend fun getDiscoverData(id: String): Discover {
        // The date is read before switching dispatchers, so every branch uses this one value.
        val time = config.getCurrentDate()
        return withContext(dispatcher) {
            when (val t = repository.getDiscover(DiscoverRequest.Query(id))) {
                is DiscoverResult.Success -> if (t.screens.isEmpty()) buildEmptyResult(id, time)
                    else transformer.buildSection(t.screens.first(), time)
                is DiscoverResult.Empty -> buildEmptyResult(id, time)
                is DiscoverResult.Error -> buildErrorResult(id, t, time)
            }
        }
    }

    private fun buildEmptyResult(id: String, time: ZonedDateTime) =
        Discover(id = id, name = "", containers = listOf(), date = time)

    /**
     * The error's title, message, code, details and throwable are copied into a DiscoverError,
     * passed positionally after the date.
     */
    private fun buildErrorResult(id: String, t: DiscoverResult.Error, time: ZonedDateTime) =
        Discover(id = id, name = "", containers = listOf(), date = time, DiscoverError(t.title, t.message, t.code, t.details, t.throwable))
}
