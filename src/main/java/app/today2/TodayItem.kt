/*
 * Common type for Today list rows; key identifies a row across list updates.
 */
package app.today2

interface TodayItem {
    val key: Any
}
