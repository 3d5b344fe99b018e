/*
 * Mapped recommendation for one object: its type, an optional phrase and a list of IDs.
 */
package app.sync

data class RecommendationDto(
    val objectId: String,
    val objectType: ObjectTypeDto,
    val recommendationType: String,
    val recommendationPhrase: String?,
    val recommendationIds: List<String>
)
