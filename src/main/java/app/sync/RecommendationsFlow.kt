package app.sync

/**
 * One result of a recommendations request: the recommendations that passed its filter.
 */
data class RecommendationsFlow(val items: List<RecommendationDto>)
