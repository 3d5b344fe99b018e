package com.selbero.azimov.model

/**
 * Section styles of a detail page.
 */
object DetailsStyles {
    const val HEADER = "header"
    const val TIME = "time"
    const val LOCATION = "location"
    const val DESCRIPTION = "description"

    object Defaults {
        /** The styles every detail page knows, in page order; a new list on each call. */
        @JvmStatic
        fun getAllStyles(): MutableList<String> = mutableListOf(HEADER, TIME, LOCATION, DESCRIPTION)
    }
}
