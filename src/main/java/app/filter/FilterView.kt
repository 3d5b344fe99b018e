/*
 * Contract for one filter control: bind configures it, setValue sets its value, getView returns
 * its widget, and the output streams emit user changes.
 */
package app.filter

import android.view.View

import app.filters.FilterStrings
import app.filters.style.FilterStyle

import app.schedule2.ScheduleConfig

import io.reactivex.Observable

interface FilterView {

    /**
     * Null by default; the fragment subscribes to it only when an implementation provides a
     * stream.
     */
    val stateOutput: Observable<Any>?
        get() = null
    val selectionOutput: Observable<Any>
    fun bind(
        title: String,
        strings: FilterStrings,
        style: FilterStyle,
        state: Any,
        options: Any,
        binder: ScheduleConfig
    )

    fun setValue(item: Any?)
    fun getView(): View
}
