package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.filter.FilterView
import app.filters.FilterStrings
import app.filters.style.FilterStyle
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import filter.FilterTreeItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The multi-select filter row: an expandable section with one check box per category (a category
 * with children shows its name as a header over one check box per child), a selected count and,
 * from the configured number of categories on, a "select all" box. It reports the ids of the
 * checked categories as a List<String>, and its expanded state as a Boolean.
 */
class LoadingFilterView(context: Context) : FilterView {

    private val selections = PublishSubject.create<Any>()
    private val states = PublishSubject.create<Any>()
    override val selectionOutput: Observable<Any> = selections
    override val stateOutput: Observable<Any> = states

    private val expandable = ExpandableView(context)
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val boxes = mutableListOf<Pair<String, CheckBox>>()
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
        expandable.selectAllColorStateList = style.iconColorStates
        list.removeAllViews()
        boxes.clear()
        (options as? List<*>)?.filterIsInstance<FilterTreeItem>()?.forEach { item ->
            if (item.children.isEmpty()) {
                addBox(item, style)
            } else {
                list.addView(TextView(list.context).apply {
                    text = item.name
                    setTextColor(style.hintColor)
                })
                item.children.forEach { addBox(it, style) }
            }
        }
        expandable.addContentView(list)
        if (boxes.isNotEmpty() && boxes.size >= binder.selectAllMinSubcategoryCount) {
            expandable.setupSelectAllCheckBox { view ->
                val checked = (view as CheckBox).isChecked
                updating = true
                boxes.forEach { it.second.isChecked = checked }
                updating = false
                onChanged()
            }
        }
        expandable.expanded = state == true
        expandable.onExpansionListener = { expanded -> states.onNext(expanded) }
        showCount()
    }

    /** Checks the categories whose ids [item] lists (ids or ActionRequests); null checks none. */
    override fun setValue(item: Any?) {
        val ids = (item as? List<*>).orEmpty().map { if (it is ActionRequest) it.id else it.toString() }.toSet()
        updating = true
        boxes.forEach { (id, box) -> box.isChecked = id in ids }
        updating = false
        showCount()
    }

    override fun getView(): View = expandable

    private fun addBox(item: FilterTreeItem, style: FilterStyle) {
        val box = CheckBox(list.context).apply {
            text = item.name
            setTextColor(style.textColor)
            buttonTintList = ColorStateList.valueOf(style.pressedColor)
            setOnCheckedChangeListener { _, _ -> if (!updating) onChanged() }
        }
        boxes.add(item.id to box)
        list.addView(box)
    }

    private fun onChanged() {
        showCount()
        selections.onNext(boxes.filter { it.second.isChecked }.map { it.first })
    }

    private fun showCount() {
        val checked = boxes.count { it.second.isChecked }
        expandable.count = checked
        if (boxes.isNotEmpty()) {
            expandable.setSelectAllCheckedState(checked == boxes.size)
        }
    }
}
