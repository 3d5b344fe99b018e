package app.listing

import app.sync.RecommendationDto

/**
 * Turns one recommendation into the list item that the Matches screen shows.
 */
fun interface MatchViewModelFactory {
    fun create(recommendation: RecommendationDto): Item
}
