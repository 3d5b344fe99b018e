package app.recommendations3

import recommendations.RecommendationObjectType

/**
 * Null recommendationSerials or recommendationPhrase is a distinct value from an empty collection
 * or string.
 */
interface Recommendation {

    /**
     * Identifies the recommendation type.
     */
    val recommendationType: String

    /**
     * The type of recommended object.
     */
    val objectType: RecommendationObjectType

    /**
     * The ID of the recommended object.
     */
    val objectId: String

    /**
     * An optional list of specific session serials or IDs relevant to this recommendation.
     */
    val recommendationSerials: Collection<String>?

    /**
     * A human-readable phrase explaining why the item is recommended.
     */
    val recommendationPhrase: String?

}
