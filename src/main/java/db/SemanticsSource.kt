package db

/**
 * Texts of a Discover section (its empty state and its label), read when they are shown.
 */
interface SemanticsSource {
    fun title(): String
    fun subtitle(): String
    fun description(): String
    fun label(): String
}
