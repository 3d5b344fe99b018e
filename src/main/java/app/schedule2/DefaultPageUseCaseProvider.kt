/*
 * Builds the ordered list of schedule pages by keying every use case from the supplied provider on
 * its URL type, then walking the JSON array from the schedule config and keeping the matching use
 * cases in array order. A config string that fails to parse falls back to a fixed two-entry array.
 */
package app.schedule2

import util.Logger
import org.json.JSONArray
import org.json.JSONException
import pages.PageUseCase

/**
 * Manages schedule page configuration and use cases.
 *
 * Filters and orders the available [PageUseCase] instances from
 * [allPageUseCaseProvider] by the page URL types configured in [ScheduleConfig].
 */
class DefaultPageUseCaseProvider(
    private val scheduleConfig: ScheduleConfig,
    private val allPageUseCaseProvider: () -> Set<PageUseCase>,
) {
    /**
     * Load configured page entries.
     */
    fun loadPages(): List<PageUseCase> {
        val pageUseCases = allPageUseCaseProvider()
        // associateBy keeps the last use case when two share a URL type.
        val pageUseCaseLookup = pageUseCases.associateBy { it.pageUrlTypeUseCase.urlType }

        val pageUseCases2 = mutableListOf<PageUseCase>()

        val schedulePages = try {
            JSONArray(scheduleConfig.schedulePagesConfig)
        } catch (e: JSONException) {
            Logger.i(
                TAG,
                "Could not parse schedule page configuration. Falling back to default pages."
            )
            JSONArray("""["schedule", "my_agenda"]""")
        }

        for (index in 0 until schedulePages.length()) {
            val pageUrlType = schedulePages.get(index)
            // Unknown types are skipped, and a repeated entry adds the same use case twice.
            val pageUseCase = pageUseCaseLookup[pageUrlType]
            if (pageUseCase == null) {
                continue
            }
            pageUseCases2.add(pageUseCase)
        }
        return pageUseCases2
    }

    companion object {
        private const val TAG = "DefaultPageUseCaseProvider"
    }
}
