/*
 * Wraps a ScheduledItem and forwards its members by delegation while also typing it as
 * IdentifiedTimedItem.
 */
package app.schedule.model

data class FilteredScheduleItemDelegate(
  val scheduleItem: ScheduledItem
) : IdentifiedTimedItem, ScheduledItem by scheduleItem
