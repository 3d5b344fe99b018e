package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.filter.FilterView
import app.filters.FilterStrings
import app.filters.style.FilterStyle
import app.schedule2.ScheduleConfig
import com.google.android.material.slider.RangeSlider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.max

/**
 * The time-of-day filter row: a range slider over the minutes of the day in 30-minute steps,
 * bounded by the options (the earliest start and latest end of the items). It reports the chosen
 * range of minutes as an IntRange.
 */
class IdleFilterView(context: Context) : FilterView {

    private val selections = PublishSubject.create<Any>()
    override val selectionOutput: Observable<Any> = selections

    private val titleView = TextView(context)
    private val subtitleView = TextView(context)
    private val rangeView = TextView(context)
    private val zoneView = TextView(context)
    // Material's slider needs the app's theme, which the screens' (application) context lacks.
    private val slider = RangeSlider(ContextThemeWrapper(context, context.applicationInfo.theme))
    private val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(subtitleView)
        addView(rangeView)
        addView(slider)
        addView(zoneView)
    }

    override fun bind(
        title: String,
        strings: FilterStrings,
        style: FilterStyle,
        state: Any,
        options: Any,
        binder: ScheduleConfig
    ) {
        titleView.text = title
        titleView.setTextColor(style.textColor)
        subtitleView.text = strings.temporalFilterSubtitle
        subtitleView.setTextColor(style.hintColor)
        rangeView.setTextColor(style.textColor)
        zoneView.text = strings.temporalFilterTimezone + " " + binder.timeZone().id
        zoneView.setTextColor(style.hintColor)
        val bounds = options as? IntRange ?: FULL_DAY
        slider.valueFrom = bounds.first.toFloat()
        slider.valueTo = max(bounds.last, bounds.first + STEP).toFloat()
        slider.stepSize = STEP.toFloat()
        slider.trackActiveTintList = ColorStateList.valueOf(style.pressedColor)
        slider.thumbTintList = ColorStateList.valueOf(style.pressedColor)
        slider.setLabelFormatter { minutes -> format(minutes.toInt()) }
        setValue(null)
        slider.addOnChangeListener { view, _, fromUser ->
            val range = IntRange(view.values[0].toInt(), view.values[1].toInt())
            showRange(range)
            if (fromUser) {
                selections.onNext(range)
            }
        }
    }

    /** Shows [item] (an IntRange of minutes) within the slider's bounds; null shows all of them. */
    override fun setValue(item: Any?) {
        val range = item as? IntRange
        val from = (range?.first?.toFloat() ?: slider.valueFrom).coerceIn(slider.valueFrom, slider.valueTo)
        val to = (range?.last?.toFloat() ?: slider.valueTo).coerceIn(from, slider.valueTo)
        slider.values = listOf(from, to)
        showRange(IntRange(from.toInt(), to.toInt()))
    }

    override fun getView(): View = layout

    private fun showRange(range: IntRange) {
        rangeView.text = format(range.first) + " - " + format(range.last)
    }

    /** Minutes of the day as "HH:mm"; 1440 is "24:00". */
    private fun format(minutes: Int): String = String.format("%02d:%02d", minutes / 60, minutes % 60)

    private companion object {
        const val STEP = 30
        val FULL_DAY = IntRange(0, 1440)
    }
}
