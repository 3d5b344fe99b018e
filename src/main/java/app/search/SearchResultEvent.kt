package app.search

import analytics.AnalyticsEvent

/** Analytics: the number of results one group of the search (session, venue, entity, attendee) found for a query. */
class SearchResultEvent(val query: String, val group: String, val count: Int) : AnalyticsEvent {
    override val name: String get() = "search_result"

    override val params: Map<String, Any?>
        get() = mapOf("query" to query, "group" to group, "count" to count)
}
