/*
 * Supplies cell display flags from ConfigReader, reading the config again on every property access
 * with no caching; the flags default to true, except showVenue, which defaults to false.
 */
package app.recommendations

import app.res2.ConfigReader

/**
 * Recommendation Cell Settings, backed with a series of Properties.
 */
class RecommendationCellSettings : CellSettings {
    override val showPhrase: Boolean get() = ConfigReader.getBoolean("matches_cell_show_phrase", true)
    override val showTime: Boolean get() = ConfigReader.getBoolean("matches_cell_show_time", true)
    override val showFavorite: Boolean get() = ConfigReader.getBoolean("matches_cell_show_favorite", true)
    /**
     * Parses the config JSON array, which defaults to empty, into strings by index through
     * optString; for example ["a","b"] gives [a, b].
     */
    override val thumbnailSubtypes: List<String> get() = ConfigReader.getJsonArray(
            "CONFIG_recommendation_cell_show_thumbnail_for_et_subtypes",
            "[]"
    ).run {
        (0 until length()).map { optString(it) }
    }
    override val showVenue: Boolean
            get() = ConfigReader.getBoolean("matches_cell_show_venue", false)
}
