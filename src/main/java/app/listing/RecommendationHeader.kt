package app.listing

/**
 * The header above a list of recommendations: its text and image, or hidden.
 */
data class RecommendationHeader(
    val headerText: String,
    val imageUrl: String,
    val hideHeader: Boolean
) {
    val title: String get() = headerText
    val image: String get() = imageUrl
    val isHidden: Boolean get() = hideHeader
}
