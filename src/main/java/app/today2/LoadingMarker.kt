/*
 * Singleton key that TodayListAdapter checks for to spot loading items.
 */
package app.today2

object LoadingMarker
