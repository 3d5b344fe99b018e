package app.feature

/** The kind of feature a screen entry supplies. */
enum class FeatureType {
    FILTERS
}
