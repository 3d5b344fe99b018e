package app.schedule.model

/** An item a filter left out of the page, kept for context (see [FilteredScheduleItemDelegate]). */
typealias FilteredScheduleItem = FilteredScheduleItemDelegate
