/*
 * Holds one filter's name together with a value of any type.
 */
package filters

data class FilterValue<T>(val filterName: String, val value: T)
