package app.recommendations

/**
 * Interface for definition of cell values.
 */
interface CellSettings {
    val showPhrase: Boolean
    val showTime: Boolean
    val showFavorite: Boolean
    /**
     * Event subtypes whose recommendation cells show a thumbnail; empty means none.
     */
    val thumbnailSubtypes: List<String>
    val showVenue: Boolean
}
