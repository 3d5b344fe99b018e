/*
 * Holds an optional list of object IDs, null unless one is given.
 */
package app.sync

data class RecommendationFilter(val objectIds: List<String>? = null)
