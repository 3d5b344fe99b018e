package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.schedule.item.DayItem
import io.reactivex.Observable
import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleUpdate
import scheduleselection.SelectedDay

/**
 * The row of days above the schedule's pages. Its days are centred when they fit ([canScroll]
 * false), else the row scrolls.
 */
open class DaySelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** False while every day fits the width; the row then does not scroll. */
    var canScroll: Boolean = true

    init {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = canScroll && super.canScrollHorizontally()
        }
        addItemDecoration(DayItemDecoration(0))
        viewTreeObserver.addOnGlobalLayoutListener(DayCenteringListener(this))
    }

    private val dayAdapter: DaySelectorAdapter?
        get() = adapter as? DaySelectorAdapter

    /** The days the user picks. */
    val itemSelectedObservable: Observable<ScheduleEvent>
        get() = dayAdapter?.itemSelectedObservable ?: Observable.empty()

    fun setDays(days: List<DayItem>) {
        dayAdapter?.setDays(days)
    }

    /** Selects and shows the day of [update] (a [SelectedDay] or a [ScheduleEvent.DaySelected]). */
    fun scrollTo(update: ScheduleUpdate<*>) {
        val adapter = dayAdapter ?: return
        val position = when (val event = update.event) {
            is SelectedDay -> adapter.positionOf(event.date)
            is ScheduleEvent.DaySelected -> event.position
            else -> return
        }
        if (!adapter.select(position)) return
        adapter.notifyDataSetChanged()
        if (update.smoothScroll) smoothScrollToPosition(position) else scrollToPosition(position)
    }
}
