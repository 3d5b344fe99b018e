package discover

import discover.model.DiscoverScreen

/**
 * Outcome of reading discover screens from the cache or the discover service.
 */
sealed class DiscoverResult {

    /** Nothing stored, or no app to ask the service for. */
    object Empty : DiscoverResult()

    data class Success(val screens: List<DiscoverScreen>) : DiscoverResult()

    /** [code] is the service's error status; the texts come from its error body when it sent one. */
    data class Error(
        val message: String = "",
        val title: String = "",
        val code: Int = 0,
        val details: String = "",
        val throwable: Throwable? = null
    ) : DiscoverResult()
}
