/*
 * Binds one DayItem to the weekday and day-of-month TodayTextViews, using DayDescriptionFormatter
 * for their text and a fuller spoken description on the whole item. The today highlight depends on
 * a date stored by setToday, so setToday must come before bind. applyTheme only sets text colors
 * and the day-of-month background.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.view.View
import java.time.ZonedDateTime
import app.schedule.list.ViewHolderBase as BaseViewHolder
import schedule2.R
import app.schedule.item.DayItem
import app.theme.Theme

open class DayViewHolder(itemView: View, dateFormatter: DayDescriptionFormatter) :
    BaseViewHolder<DayItem>(itemView) {

    protected val dayOfMonthView: TodayTextView

    protected val dayOfWeekView: TodayTextView

    protected val dateFormatter: DayDescriptionFormatter

    private var today: ZonedDateTime? = null

    init {
        // findViewById gives null for a missing id, so a layout without these views fails here
        // with an exception.
        this.dayOfWeekView = itemView.findViewById<TodayTextView>(R.id.tv_day_of_week)!!
        this.dayOfMonthView = itemView.findViewById<TodayTextView>(R.id.tv_day_of_month)!!
        this.dateFormatter = dateFormatter
    }

    override fun bind(item: DayItem) {
        itemView.isEnabled = item.isEnabled
        // ZonedDateTime equality also compares time, offset and zone, so today must match the
        // item's date exactly, and a null today never matches.
        val isToday = item.date == today

        dayOfWeekView.setToday(isToday)
        dayOfMonthView.setToday(isToday)

        dayOfWeekView.text = dateFormatter.formatDayOfWeek(item.date)
        dayOfWeekView.contentDescription = dateFormatter.formatDayOfWeek(item.date)

        dayOfMonthView.text = dateFormatter.formatDayOfMonth(item.date)
        dayOfMonthView.contentDescription = dateFormatter.formatDayOfMonth(item.date)

        itemView.contentDescription = when (isToday) {
            false -> dateFormatter.describeDay(item.date)
            true -> dateFormatter.describeToday(item.date)
        }
    }

    fun setToday(today: ZonedDateTime?) {
        this.today = today
    }

    fun applyTheme(theme: Theme) {
        dayOfMonthView.background = theme.dayOfMonthBackground
        dayOfWeekView.setTextColor(theme.dayOfWeekTextColor)
        dayOfMonthView.setTextColor(theme.dayOfMonthTextColor)
    }
}
