package com.selbero.azimov.model

/**
 * Posted on the event bus when the search or filter of a screen changed: [isFilterCleared] when
 * its filter was cleared, [isMenuInvalid] when its options menu must be built again.
 */
data class SearchEvent(
    val isFilterCleared: Boolean = false,
    val isMenuInvalid: Boolean = false
)
