package app.filterdata

/**
 * What the filters screen shows: its rows, how many can be selected ([totalCount]) and how many
 * are selected ([selectedCount]).
 */
data class FilterData(
    val filters: List<FilterItem>,
    val totalCount: Int,
    val selectedCount: Int,
)
