/*
 * Immutable Recommendation; phrase and serials may be null, and equality compares all five
 * constructor values.
 */
package app.recommendations3

import recommendations.RecommendationObjectType

data class DefaultApiRecommendation(
    override val objectId: String,
    override val objectType: RecommendationObjectType,
    override val recommendationType: String,
    override val recommendationPhrase: String?,
    override val recommendationSerials: Collection<String>?


): Recommendation
