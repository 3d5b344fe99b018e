package com.pritelor.library.feature.schedule.view.widget.day

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.schedule.item.DayItem
import app.schedule2.ScheduleConfig
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import scheduleselection.ScheduleEvent
import scheduleselection.SelectedDay
import styling.Theme
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Cells of the day selector, one per day of the schedule ([config]'s time zone); a tap on an
 * enabled day selects it and is reported on [itemSelectedObservable].
 */
open class DaySelectorAdapter(
    protected val theme: Theme,
    protected val config: ScheduleConfig
) : RecyclerView.Adapter<DayViewHolder>() {

    private var days: List<DayItem> = emptyList()
    private var today: ZonedDateTime? = null
    private val selections = PublishSubject.create<ScheduleEvent>()

    /** The selected day; null until a day is picked or shown. */
    var selectedDay: SelectedDay? = null
        private set

    val itemSelectedObservable: Observable<ScheduleEvent> get() = selections

    fun setDays(days: List<DayItem>) {
        this.days = days
        notifyDataSetChanged()
    }

    /** Marks [today] (midnight in the schedule's zone) in the cells. */
    fun updateToday(today: ZonedDateTime) {
        if (today == this.today) return
        this.today = today
        notifyDataSetChanged()
    }

    /** Selects the day at [position]; false if there is none. */
    fun select(position: Int): Boolean {
        val day = days.getOrNull(position) ?: return false
        val date = day.date.withZoneSameInstant(config.timeZone())
        selectedDay = SelectedDay(date.format(DateTimeFormatter.ISO_LOCAL_DATE), date, position)
        return true
    }

    /** The position of the day of [date] in the schedule's zone; -1 if it is not a day of the schedule. */
    fun positionOf(date: ZonedDateTime): Int {
        val day = date.withZoneSameInstant(config.timeZone()).toLocalDate()
        return days.indexOfFirst { it.date.withZoneSameInstant(config.timeZone()).toLocalDate() == day }
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(schedule2.R.layout.item_day, parent, false)
        return DayViewHolder(view, DayDescriptionFormatter(parent.context)).apply {
            applyTheme(app.theme.Theme(parent.context))
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && days[position].isEnabled && select(position)) {
                    selections.onNext(ScheduleEvent.DaySelected(position, days[position].date))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.setToday(today)
        holder.bind(days[position])
        holder.itemView.isSelected = position == selectedDay?.position
    }
}
