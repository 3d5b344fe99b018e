/*
 * Turns the option tree into radio buttons and reports user choices through selectionOutput and
 * expansion through stateOutput. bind rebuilds the buttons and the id-to-button list that the
 * checked-change listener and setValue both search, so setValue chooses nothing before bind. While
 * setValue checks a button, the updating flag is raised: the listener still sets the count, but
 * only user taps reach selectionOutput.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.filter.FilterView
import app.filters.FilterStrings
import app.filters.style.FilterStyle
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import filter.FilterTreeItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The single-select filter row: an expandable section with one radio button per category (the
 * children of a category with children). It reports the id of the chosen category as a one-item
 * List<String>, and its expanded state as a Boolean.
 */
class ErrorFilterView(context: Context) : FilterView {

    private val selections = PublishSubject.create<Any>()
    private val states = PublishSubject.create<Any>()
    override val selectionOutput: Observable<Any> = selections
    override val stateOutput: Observable<Any> = states

    private val expandable = ExpandableView(context)
    private val group = RadioGroup(context)
    private val buttons = mutableListOf<Pair<String, RadioButton>>()
    private var updating = false

    override fun bind(
        title: String,
        strings: FilterStrings,
        style: FilterStyle,
        state: Any,
        options: Any,
        binder: ScheduleConfig
    ) {
        expandable.applyStyle(title, strings, style)
        // Clearing both the views and the list makes a repeated bind replace the buttons instead
        // of adding a second set.
        group.removeAllViews()
        buttons.clear()
        (options as? List<*>)?.filterIsInstance<FilterTreeItem>()
            ?.flatMap { if (it.children.isEmpty()) listOf(it) else it.children }
            ?.forEach { item ->
                val button = RadioButton(group.context).apply {
                    id = View.generateViewId()
                    text = item.name
                    setTextColor(style.textColor)
                    buttonTintList = ColorStateList.valueOf(style.pressedColor)
                }
                // Only one level is flattened: a category with children adds its children as
                // buttons, e.g. A{B,C}, D gives buttons B, C, D.
                buttons.add(item.id to button)
                group.addView(button)
            }
        group.setOnCheckedChangeListener { _, checkedId ->
            val chosen = buttons.firstOrNull { it.second.id == checkedId } ?: return@setOnCheckedChangeListener
            // The count is set on every check, even one made by setValue. A cleared group reports
            // id -1, which matches no button and returns early, so setValue resets the count
            // itself.
            expandable.count = 1
            if (!updating) {
                selections.onNext(listOf(chosen.first))
            }
        }
        expandable.addContentView(group)
        // Only a Boolean true opens the section; null or any other state leaves it collapsed.
        expandable.expanded = state == true
        expandable.onExpansionListener = { expanded -> states.onNext(expanded) }
    }

    /** Chooses the first category whose id [item] lists (ids or ActionRequests); null chooses none. */
    override fun setValue(item: Any?) {
        // A non-list item gives no ids; e.g. [an ActionRequest with id a, 7] gives [a, 7].
        val ids = (item as? List<*>).orEmpty().map { if (it is ActionRequest) it.id else it.toString() }
        val chosen = buttons.firstOrNull { it.first in ids }
        updating = true
        if (chosen == null) group.clearCheck() else group.check(chosen.second.id)
        updating = false
        expandable.count = if (chosen == null) 0 else 1
    }

    override fun getView(): View = expandable
}
