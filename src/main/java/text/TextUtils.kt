/*
 * Flattens text onto a single line.
 */
package text

/**
 * Trims the ends first, so "\na\nb\n" becomes "a b".
 */
fun String.collapseNewlines(): String {
    return trim().replace("\n", " ")
}
