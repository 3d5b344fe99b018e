package app.filter2

/** The id a filter group is registered under in the filter registry (the "filter_id" extra). */
typealias FilterId = String
