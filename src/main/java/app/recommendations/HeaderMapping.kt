package app.recommendations

import app.listing.RecommendationHeader

/**
 * Contract for header mapping. How to go from a Section Title to itsHeader, if any
 */
interface HeaderMapping {
    val instructionsTitle: String
    /**
     * Null means no header for this key, including a null key.
     */
    fun getHeader(key: String?): RecommendationHeader?
}
