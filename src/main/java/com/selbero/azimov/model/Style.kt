package com.selbero.azimov.model

/**
 * The look of a detail page, named by the data object's display type.
 */
class Style private constructor(val name: String) {

    class Builder(private val name: String) {
        fun build(): Style = Style(name)
    }
}
