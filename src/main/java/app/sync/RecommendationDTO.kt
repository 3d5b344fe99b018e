package app.sync

/**
 * Built by the transformer from recommendations already filtered and renamed through the
 * overrides.
 */
internal data class RecommendationDTO(
    val objectId: String,
    val objectType: ObjectTypeDTO,
    val recommendationType: String,
    val recommendationPhrase: String?,
    val recommendationIds: List<String>
)
